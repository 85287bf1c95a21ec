package com.nd.social3.org.internal.data;

import android.os.HandlerThread;
import android.os.Message;

import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social3.org.NodeInfo;
import com.nd.social3.org.UserInfo;
import com.nd.social3.org.internal.R;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

/**
 * The local org data of one uid. Each read is handed to OrgDbHandler on the one database thread
 * and waited for; null means the data is not stored or too old, so the caller asks the service.
 */
public class OrgDbDao {
    private static OrgDbHandler sHandler;
    private final long mUid;

    public OrgDbDao(long uid) {
        mUid = uid;
    }

    public long getCurrentUid() {
        return mUid;
    }

    public UserInfo getUserInfo(long optionalNodeId, long uid) throws DaoException {
        return run(R.id.org_db_get_user_info, new OrgDbPayload<UserInfo>().put("nodeId", optionalNodeId).put("uid", uid));
    }

    public List<UserInfo> getUserInfos(List<Long> uids) throws DaoException {
        return run(R.id.org_db_get_user_infos_by_uids, new OrgDbPayload<List<UserInfo>>().put("uids", uids));
    }

    public List<UserInfo> getUserInfos(long nodeId, int offset, int limit) throws DaoException {
        return run(R.id.org_db_get_user_infos, new OrgDbPayload<List<UserInfo>>()
                .put("nodeId", nodeId).put("offset", offset).put("limit", limit));
    }

    public NodeInfo getNode(long nodeId) throws DaoException {
        return run(R.id.org_db_get_node, new OrgDbPayload<NodeInfo>().put("nodeId", nodeId));
    }

    public List<NodeInfo> getChildNodes(long nodeId, int offset, int limit) throws DaoException {
        return run(R.id.org_db_get_nodes, new OrgDbPayload<List<NodeInfo>>()
                .put("nodeId", nodeId).put("offset", offset).put("limit", limit));
    }

    public List<Long> getParentNodes(long nodeId) throws DaoException {
        return run(R.id.org_db_get_parent_nodes, new OrgDbPayload<List<Long>>().put("nodeId", nodeId));
    }

    public UserInfo updateCurrentNickName(String nickName) throws DaoException {
        return run(R.id.org_db_update_user_nick_name, new OrgDbPayload<UserInfo>().put("uid", mUid).put("nick_name", nickName));
    }

    public UserInfo updateCurrentUserExtInfo(Map<String, Object> extInfo) throws DaoException {
        return run(R.id.org_db_update_user_ext_info, new OrgDbPayload<UserInfo>().put("uid", mUid).put("ext_info", extInfo));
    }

    /** The handler has no signature operation; this writes the stored user directly. */
    public UserInfo updateCurrentSignature(String signature) throws DaoException {
        try {
            DbBeanUserInfo user = DaoManager.getUserDb().queryForId(mUid);
            if (user == null) {
                return null;
            }
            user.setSignature(signature);
            DaoManager.getUserDb().updateOnlyUser(user);
            return DbUtil.toUserInfo(user);
        } catch (SQLException e) {
            throw new DaoException(0, e.toString());
        }
    }

    private static synchronized OrgDbHandler handler() {
        if (sHandler == null) {
            HandlerThread thread = new HandlerThread("org-db");
            thread.start();
            sHandler = new OrgDbHandler(thread.getLooper());
        }
        return sHandler;
    }

    private <T> T run(int what, OrgDbPayload<T> payload) throws DaoException {
        Message.obtain(handler(), what, payload).sendToTarget();
        try {
            payload.mCountDownLatch.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new DaoException(0, "interrupted");
        }
        if (payload.mException != null) {
            throw new DaoException(0, payload.mException.toString());
        }
        return payload.mResult;
    }
}
