/*
 * Serves org reads and writes straight from the server through the HttpDao held by the OrgDagger
 * component. Most methods pass their arguments to the matching DAO call and return its result
 * unchanged. Extra logic sits in three places. getAllOrgTypeNodes builds a list of org-type nodes
 * from a user's parent node paths, and getSelectedOrgTypeNode takes the first of them. The three
 * update methods write for the current uid and then read that user back.
 */
package com.nd.social3.org.internal;

import android.support.annotation.Nullable;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social3.org.AccountUser;
import com.nd.social3.org.NodeInfo;
import com.nd.social3.org.NodePath;
import com.nd.social3.org.OrgException;
import com.nd.social3.org.UserInfo;
import com.nd.social3.org.ValidInfo;
import com.nd.social3.org.internal.di.OrgCmp;
import com.nd.social3.org.internal.di.OrgDagger;
import com.nd.social3.org.internal.http_dao.HttpDao;
import com.nd.social3.org.internal.utils.InterfaceExtKt;
import com.nd.social3.org.internal.utils.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OrgHttpChain extends DefaultOrgHttpManager {

    /**
     * Taken from the OrgDagger component when the chain is built and shared by every call
     * afterwards.
     */
    private final HttpDao mHttpDao;

    OrgHttpChain() {
        OrgCmp orgCmp = OrgDagger.instance.getOrgCmp();
        mHttpDao = orgCmp.getHttpDao();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Like most methods here, this forwards its arguments unchanged to the HttpDao method of the
     * same name and returns its result, including null results and thrown exceptions.
     */
    @Override
    public UserInfo getUserInfo(long optionalNodeId, long uid) throws OrgException, DaoException {
        return mHttpDao.getUserInfo(optionalNodeId, uid);
    }

    @Override
    public List<UserInfo> getUserInfos(List<Long> uids) throws OrgException, DaoException {
        return mHttpDao.getUserInfos(uids);
    }

    @Override
    public List<UserInfo> getUserInfos(long nodeId, int offset, int limit) throws OrgException, DaoException {
        return mHttpDao.getUserInfos(nodeId, offset, limit);
    }

    @Override
    public long getUserInfoCount(long nodeId) throws OrgException, DaoException {
        return mHttpDao.getUserInfoCount(nodeId);
    }

    @Override
    public long getUserAmount(long nodeId) throws OrgException, DaoException {
        return mHttpDao.getUserAmount(nodeId);
    }

    @Override
    public Map<Long, Integer> getChildNodesUserAmount(long nodeId, int offset, int limit) throws OrgException, DaoException {
        return mHttpDao.getChildNodesUserAmount(nodeId, offset, limit);
    }

    @Override
    public List<UserInfo> searchChildUserInfo(long nodeId, String key, boolean needChildren, int offset, int limit) throws OrgException, DaoException {
        return mHttpDao.searchChildUserInfo(nodeId, key, needChildren, offset, limit);
    }

    @Override
    public NodeInfo getNode(long nodeId) throws OrgException, DaoException {
        return mHttpDao.getNode(nodeId);
    }

    @Override
    public List<NodeInfo> getChildNodes(long nodeId, int offset, int limit) throws OrgException, DaoException {
        return mHttpDao.getChildNodes(nodeId, offset, limit);
    }

    @Override
    public long getChildNodeCount(long nodeId) throws OrgException, DaoException {
        return mHttpDao.getChildNodeCount(nodeId);
    }

    @Override
    public long getNodeAmount(long nodeId) throws OrgException, DaoException {
        return mHttpDao.getNodeAmount(nodeId);
    }

    @Override
    public List<NodeInfo> searchChildNodeTrees(long nodeId, String key, boolean children, int offset, int limit) throws OrgException, DaoException {
        // The DAO method searches by name; key is passed through as given.
        return mHttpDao.searchChildNodeTreesByName(nodeId, key, children, offset, limit);
    }

    @Override
    public List<Long> getParentNodes(long nodeId) throws OrgException, DaoException {
        return mHttpDao.getParentNodes(nodeId);
    }

    @Override
    public Map<String, Object> getNodeExtraInfo(long nodeId) throws OrgException, DaoException {
        return mHttpDao.getNodeExtraInfo(nodeId);
    }

    @Override
    public List<AccountUser> getAccountUser(long authId, int offset, int limit) throws OrgException, DaoException {
        return mHttpDao.getAccountUser(authId, offset, limit);
    }

    @Override
    public List<NodePath> getParentNodePaths(long authId) throws OrgException, DaoException {
        return mHttpDao.getParentNodePaths(authId);
    }

    @Override
    public List<List<NodeInfo>> getIntersections(long sourceUid, long targetUid, @Nullable String typeCode) throws OrgException, DaoException {
        return mHttpDao.getIntersections(sourceUid, targetUid, typeCode);
    }

    @Override
    public NodeInfo getSelectedOrgTypeNode() throws OrgException, DaoException {
        // Unlike OrgManager's version, no stored node id is consulted. The answer is simply the
        // first org-type node for the current uid, or null when there is none.
        long uid = OrgDagger.instance.getOrgCmp().getCurrentUid();
        List<NodeInfo> nodes = getAllOrgTypeNodes(uid);
        NodeInfo node = null;
        if (nodes != null && nodes.size() > 0) {
            node = nodes.get(0);
        }
        return node;
    }

    @Override
    public List<NodeInfo> getAllOrgTypeNodes(long uid) throws OrgException, DaoException {
        // Walks each path from its last element to its first and keeps the nodes that
        // InterfaceExtKt.isOrg accepts. For example, paths [[A, B*, C*], [D, B*]], with * marking
        // org nodes, give [C, B]: C and B come from the first path in reverse order, and B in the
        // second path is skipped. A null or empty path list, or a null or empty path, adds
        // nothing, so the result is never null.
        List<NodePath> list = mHttpDao.getParentNodePathsByUid(uid);

        List<NodeInfo> orgNodes = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (NodePath path : list) {
                List<NodeInfo> pathNodes = path.getPath();
                if (pathNodes != null && pathNodes.size() != 0) {
                    for (int i = pathNodes.size() -1; i >= 0; i--) {
                        NodeInfo node = pathNodes.get(i);
                        // Util.containNode keeps a node that appears on several paths from being
                        // added twice.
                        if (InterfaceExtKt.isOrg(node) && !Util.containNode(orgNodes, node)) {
                            orgNodes.add(node);
                        }
                    }
                }
            }
        }
        return orgNodes;
    }

    @Override
    public UserInfo updateCurrentNickName(String nickName) throws OrgException, DaoException {
        // The uid is read from the component on every call, so it follows whichever user is
        // currently signed in.
        long uid = OrgDagger.instance.getOrgCmp().getCurrentUid();
        mHttpDao.updateUserNickName(uid, nickName);
        // After the write, the user is read back with the same three-argument call that
        // getUserInfoFromNet uses. Node id 0 is the value that
        // ParamChecker.checkNodeIdAllowOptional lets through unchecked.
        return mHttpDao.getUserInfo(0L, uid, true);
    }

    @Override
    public UserInfo updateCurrentUserExtInfo(Map<String, Object> extInfo) throws OrgException, DaoException {
        long uid = OrgDagger.instance.getOrgCmp().getCurrentUid();
        mHttpDao.updateUserExtInfo(uid, extInfo);
        return mHttpDao.getUserInfo(0L, uid, true);
    }

    @Override
    public UserInfo updateCurrentSignature(String signature) throws OrgException, DaoException {
        long uid = OrgDagger.instance.getOrgCmp().getCurrentUid();
        mHttpDao.updateUserSignature(uid, signature);
        return mHttpDao.getUserInfo(0L, uid, true);
    }

    @Override
    public UserInfo getUserInfoFromNet(long uid) throws OrgException, DaoException {
        return mHttpDao.getUserInfo(0L, uid, true);
    }

    @Override
    public ValidInfo validUser() throws OrgException, DaoException {
        // Validation is answered by the DAO's auth info request.
        return mHttpDao.getAuthInfo();
    }
}
