package com.nd.social3.org.internal.http_dao;

import android.content.Context;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.Config.IConfigManager;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social3.org.AccountUser;
import com.nd.social3.org.NodeInfo;
import com.nd.social3.org.NodePath;
import com.nd.social3.org.UserInfo;
import com.nd.social3.org.internal.OrgConst;
import com.nd.social3.org.internal.bean.NodeInfoInternal;
import com.nd.social3.org.internal.bean.ServiceTime;
import com.nd.social3.org.internal.bean.UserInfoInternal;
import com.nd.social3.org.internal.bean.ValidInfoInternal;
import com.nd.social3.org.internal.di.OrgDagger;
import com.nd.social3.org.internal.utils.Util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The org service's REST calls, on the host the app config gives the org component (org_host).
 * Lists come back as {"items":[...]}, counts as {"count":n} and amounts as {"amount":n}.
 */
public final class HttpDao {
    private static volatile HttpDao sInstance;
    private final ObjectMapper mMapper = Util.mapper();

    private HttpDao() {
    }

    public static HttpDao instance(Context context) {
        if (sInstance == null) {
            synchronized (HttpDao.class) {
                if (sInstance == null) {
                    sInstance = new HttpDao();
                }
            }
        }
        return sInstance;
    }

    public UserInfo getUserInfo(long optionalNodeId, long uid) throws DaoException {
        return getUserInfo(optionalNodeId, uid, false);
    }

    /** realtime asks the service to skip any cache of its own. */
    public UserInfo getUserInfo(long optionalNodeId, long uid, boolean realtime) throws DaoException {
        return call("GET", "/users/" + uid + "?node_id=" + optionalNodeId + "&realtime=" + realtime, null, UserInfoInternal.class);
    }

    public List<UserInfo> getUserInfos(List<Long> uids) throws DaoException {
        return new ArrayList<UserInfo>(items("POST", "/users/actions/query", uids, UserInfoInternal.class));
    }

    public List<UserInfo> getUserInfos(long nodeId, int offset, int limit) throws DaoException {
        return new ArrayList<UserInfo>(items("GET", "/nodes/" + nodeId + "/users" + page(offset, limit), null, UserInfoInternal.class));
    }

    /** A page of a node's users in an org instance; children also takes the users of the nodes below. */
    public List<UserInfoInternal> getUserInfos(long instId, long nodeId, int offset, int limit, boolean children, boolean withExt) throws DaoException {
        return items("GET", "/instances/" + instId + "/nodes/" + nodeId + "/users" + page(offset, limit)
                + "&children=" + children + "&ext=" + withExt, null, UserInfoInternal.class);
    }

    public long getUserInfoCount(long nodeId) throws DaoException {
        return call("GET", "/nodes/" + nodeId + "/users/actions/count", null, JsonNode.class).path("count").asLong();
    }

    public long getUserAmount(long nodeId) throws DaoException {
        return call("GET", "/nodes/" + nodeId + "/users/actions/amount", null, JsonNode.class).path("amount").asLong();
    }

    public Map<Long, Integer> getChildNodesUserAmount(long nodeId, int offset, int limit) throws DaoException {
        JsonNode items = call("GET", "/nodes/" + nodeId + "/children/users/amount" + page(offset, limit), null, JsonNode.class).path("items");
        Map<Long, Integer> result = new LinkedHashMap<>();
        for (JsonNode item : items) {
            result.put(item.path("node_id").asLong(), item.path("amount").asInt());
        }
        return result;
    }

    public List<UserInfo> searchChildUserInfo(long nodeId, String key, boolean needChildren, int offset, int limit) throws DaoException {
        return new ArrayList<UserInfo>(items("GET", "/nodes/" + nodeId + "/users/actions/search" + page(offset, limit)
                + "&name=" + encode(key) + "&children=" + needChildren, null, UserInfoInternal.class));
    }

    public NodeInfo getNode(long nodeId) throws DaoException {
        return call("GET", "/nodes/" + nodeId, null, NodeInfoInternal.class);
    }

    public List<NodeInfo> getChildNodes(long nodeId, int offset, int limit) throws DaoException {
        return new ArrayList<NodeInfo>(items("GET", "/nodes/" + nodeId + "/children" + page(offset, limit), null, NodeInfoInternal.class));
    }

    /** A page of a node's child nodes in an org instance; children also takes the nodes further down. */
    public List<NodeInfoInternal> getChildNodesResult(long instId, long nodeId, int offset, int limit, boolean children, boolean withExt) throws DaoException {
        return items("GET", "/instances/" + instId + "/nodes/" + nodeId + "/children" + page(offset, limit)
                + "&children=" + children + "&ext=" + withExt, null, NodeInfoInternal.class);
    }

    public long getChildNodeCount(long nodeId) throws DaoException {
        return call("GET", "/nodes/" + nodeId + "/children/actions/count", null, JsonNode.class).path("count").asLong();
    }

    public long getNodeAmount(long nodeId) throws DaoException {
        return call("GET", "/nodes/" + nodeId + "/children/actions/amount", null, JsonNode.class).path("amount").asLong();
    }

    public List<NodeInfo> searchChildNodeTreesByName(long nodeId, String key, boolean children, int offset, int limit) throws DaoException {
        return new ArrayList<NodeInfo>(items("GET", "/nodes/" + nodeId + "/children/actions/search" + page(offset, limit)
                + "&name=" + encode(key) + "&children=" + children, null, NodeInfoInternal.class));
    }

    public List<Long> getParentNodes(long nodeId) throws DaoException {
        return items("GET", "/nodes/" + nodeId + "/parents", null, Long.class);
    }

    public Map<String, Object> getNodeExtraInfo(long nodeId) throws DaoException {
        JavaType type = mMapper.getTypeFactory().constructMapType(HashMap.class, String.class, Object.class);
        return call("GET", "/nodes/" + nodeId + "/ext_info", null, type);
    }

    public List<AccountUser> getAccountUser(long authId, int offset, int limit) throws DaoException {
        return new ArrayList<AccountUser>(items("GET", "/accounts/" + authId + "/users" + page(offset, limit), null, UserInfoInternal.class));
    }

    public List<NodePath> getParentNodePaths(long authId) throws DaoException {
        return new ArrayList<NodePath>(items("GET", "/accounts/" + authId + "/node_paths", null, PathBean.class));
    }

    public List<NodePath> getParentNodePathsByUid(long uid) throws DaoException {
        return new ArrayList<NodePath>(items("GET", "/users/" + uid + "/node_paths", null, PathBean.class));
    }

    public List<List<NodeInfo>> getIntersections(long sourceUid, long targetUid, String typeCode) throws DaoException {
        List<List<NodeInfo>> result = new ArrayList<>();
        for (PathBean path : items("GET", "/users/" + sourceUid + "/intersections/" + targetUid
                + (typeCode == null ? "" : "?type_code=" + encode(typeCode)), null, PathBean.class)) {
            result.add(path.getPath());
        }
        return result;
    }

    public void updateUserNickName(long uid, String nickName) throws DaoException {
        updateUser(uid, "nick_name", nickName);
    }

    public void updateUserExtInfo(long uid, Map<String, Object> extInfo) throws DaoException {
        updateUser(uid, "ext_info", extInfo);
    }

    public void updateUserSignature(long uid, String signature) throws DaoException {
        updateUser(uid, "signature", signature);
    }

    /** What the service says about the current user: its org instance and root node. */
    public ValidInfoInternal getAuthInfo() throws DaoException {
        return call("GET", "/users/" + OrgDagger.instance.getOrgCmp().getCurrentUid() + "/auth_info", null, ValidInfoInternal.class);
    }

    public ServiceTime getServiceTime() throws DaoException {
        return call("GET", "/server_time", null, ServiceTime.class);
    }

    private void updateUser(long uid, String field, Object value) throws DaoException {
        Map<String, Object> body = new HashMap<>();
        body.put(field, value);
        call("PUT", "/users/" + uid, body, JsonNode.class);
    }

    private static String page(int offset, int limit) {
        return "?$offset=" + offset + "&$limit=" + limit;
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private <T> List<T> items(String method, String path, Object body, Class<T> type) throws DaoException {
        JsonNode items = call(method, path, body, JsonNode.class).path("items");
        JavaType listType = mMapper.getTypeFactory().constructCollectionType(ArrayList.class, type);
        return mMapper.convertValue(items.isMissingNode() ? mMapper.createArrayNode() : items, listType);
    }

    private <T> T call(String method, String path, Object body, Class<T> type) throws DaoException {
        return call(method, path, body, mMapper.getTypeFactory().constructType(type));
    }

    private <T> T call(String method, String path, Object body, JavaType type) throws DaoException {
        String url = host() + path;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(20000);
            conn.setRequestMethod(method);
            conn.setRequestProperty("Accept", "application/json");
            if (body != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                OutputStream out = conn.getOutputStream();
                try {
                    out.write(mMapper.writeValueAsBytes(body));
                } finally {
                    out.close();
                }
            }
            int code = conn.getResponseCode();
            InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
            String text = in == null ? "" : read(in);
            if (code >= 400) {
                throw new DaoException(code, text);
            }
            return mMapper.readValue(text, type);
        } catch (IOException e) {
            throw new DaoException(0, method + " " + url + ": " + e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        try {
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        } finally {
            in.close();
        }
        return out.toString("UTF-8");
    }

    /** org_host of the org component's service config. */
    private static String host() throws DaoException {
        IConfigManager manager = AppFactory.instance().getConfigManager();
        IConfigBean bean = manager == null ? null : manager.getServiceBean(OrgConst.COM_ID);
        String host = bean == null ? null : bean.getProperty(OrgConst.HOST_KEY_ORG, null);
        if (host == null) {
            throw new DaoException(0, "no " + OrgConst.HOST_KEY_ORG + " configured for " + OrgConst.COM_ID);
        }
        return host;
    }

    /** One path of nodes from the root down. */
    @JsonIgnoreProperties(ignoreUnknown = true)
    static final class PathBean implements NodePath {
        @JsonProperty("path")
        List<NodeInfoInternal> mPath = new ArrayList<>();

        @Override
        public List<NodeInfo> getPath() {
            return new ArrayList<NodeInfo>(mPath);
        }
    }
}
