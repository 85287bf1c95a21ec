/*
 * Routes each public org call to one of three chains and adds little logic of its own. Single-user
 * and node reads, memory lookups and profile updates go to OrgCacheChain. Paged user and
 * child-node listings and parent lookups go to OrgDatabaseChain, which does its own HTTP fallback.
 * Counts, searches, extra info, account users, node paths, intersections, org-type nodes, network
 * reads and validation go straight to OrgHttpChain. Only getUserInfos(List) and
 * getSelectedOrgTypeNode do more than forward.
 */
package com.nd.social3.org.internal;

import android.content.Context;
import android.support.annotation.Nullable;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social3.org.AccountUser;
import com.nd.social3.org.NodeInfo;
import com.nd.social3.org.NodePath;
import com.nd.social3.org.OrgException;
import com.nd.social3.org.UserInfo;
import com.nd.social3.org.ValidInfo;
import com.nd.social3.org.internal.di.OrgDagger;
import com.nd.social3.org.uid.BizUidManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class OrgManager extends DefaultOrgManager {

    /**
     * These are three separate chain instances. The HTTP chain here is a different object from the
     * one OrgDatabaseChain creates for itself, though both take their HttpDao from OrgDagger.
     */
    private OrgCacheChain mCacheChain = new OrgCacheChain();
    private OrgDatabaseChain mDatabaseChain = new OrgDatabaseChain();
    private OrgHttpChain mHttpChain = new OrgHttpChain();

    OrgManager() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public UserInfo getUserInfo(long optionalNodeId, long uid) throws OrgException, DaoException {
        return mCacheChain.getUserInfo(optionalNodeId, uid);
    }

    @Override
    public List<UserInfo> getUserInfos(List<Long> uids) throws OrgException, DaoException {
        // Puts the chain's result back into the order of the requested uids. For example, uids
        // [3,1,2] with users 1 and 3 found builds map {1, 3} and then result [3, 1], so uid 2 is
        // dropped. A uid requested twice appears twice, and if two users share a uid, the later
        // one in the chain's list wins.
        List<UserInfo> result = mCacheChain.getUserInfos(uids);
        Map<Long, UserInfo> tempMap = new HashMap<>();
        for (UserInfo user : result) {
            tempMap.put(user.getUid(), user);
        }
        // Clears and refills the same list object the cache chain returned, instead of building a
        // new one.
        result.clear();
        for (Long uid : uids) {
            UserInfo user = tempMap.get(uid);
            if (user != null) {
                result.add(user);
            }
        }
        return result;
    }

    @Override
    public List<UserInfo> getUserInfos(long nodeId, int offset, int limit) throws OrgException, DaoException {
        return mDatabaseChain.getUserInfos(nodeId, offset, limit);
    }

    @Override
    public long getUserInfoCount(long nodeId) throws OrgException, DaoException {
        return mHttpChain.getUserInfoCount(nodeId);
    }

    @Override
    public long getUserAmount(long nodeId) throws OrgException, DaoException {
        return mHttpChain.getUserAmount(nodeId);
    }

    @Override
    public Map<Long, Integer> getChildNodesUserAmount(long nodeId, int offset, int limit) throws OrgException, DaoException {
        return mHttpChain.getChildNodesUserAmount(nodeId, offset, limit);
    }

    @Override
    public List<UserInfo> searchChildUserInfo(long nodeId, String key, boolean needChildren, int offset, int limit) throws OrgException, DaoException {
        return mHttpChain.searchChildUserInfo(nodeId, key, needChildren, offset, limit);
    }

    @Override
    public NodeInfo getNode(long nodeId) throws OrgException, DaoException {
        return mCacheChain.getNode(nodeId);
    }

    @Override
    public List<NodeInfo> getChildNodes(long nodeId, int offset, int limit) throws OrgException, DaoException {
        return mDatabaseChain.getChildNodes(nodeId, offset, limit);
    }

    @Override
    public long getChildNodeCount(long nodeId) throws OrgException, DaoException {
        return mHttpChain.getChildNodeCount(nodeId);
    }

    @Override
    public long getNodeAmount(long nodeId) throws OrgException, DaoException {
        return mHttpChain.getNodeAmount(nodeId);
    }

    @Override
    public List<NodeInfo> searchChildNodeTrees(long nodeId, String key, boolean children, int offset, int limit) throws OrgException, DaoException {
        return mHttpChain.searchChildNodeTrees(nodeId, key, children, offset, limit);
    }

    @Override
    public List<Long> getParentNodes(long nodeId) throws OrgException, DaoException {
        return mDatabaseChain.getParentNodes(nodeId);
    }

    @Override
    public Map<String, Object> getNodeExtraInfo(long nodeId) throws OrgException, DaoException {
        return mHttpChain.getNodeExtraInfo(nodeId);
    }

    @Override
    public List<AccountUser> getAccountUser(long authId, int offset, int limit) throws OrgException, DaoException {
        return mHttpChain.getAccountUser(authId, offset, limit);
    }

    @Override
    public List<NodePath> getParentNodePaths(long authId) throws OrgException, DaoException {
        return mHttpChain.getParentNodePaths(authId);
    }

    @Override
    public List<List<NodeInfo>> getIntersections(long sourceUid, long targetUid, @Nullable String typeCode) throws OrgException, DaoException {
        return mHttpChain.getIntersections(sourceUid, targetUid, typeCode);
    }

    @Override
    public NodeInfo getSelectedOrgTypeNode() throws OrgException, DaoException {
        Context context = OrgDagger.instance.getOrgCmp().appContext();
        // A node id stored by BizUidManager under CURRENT_UID_KEY is used when it is non-zero and
        // getNode resolves it through the cache chain.
        long nodeId = BizUidManager.Companion.instance(context).getBizNodeId(OrgConst.CURRENT_UID_KEY);
        NodeInfo node = null;
        if (nodeId != 0) {
            node = getNode(nodeId);
        }
        // Reached when no node id is stored or the stored id yields no node; the first org-type
        // node found over HTTP for the current uid is used instead.
        if (node == null) {
            long uid = OrgDagger.instance.getOrgCmp().getCurrentUid();
            List<NodeInfo> nodes = getAllOrgTypeNodes(uid);
            if (nodes != null && nodes.size() > 0) {
                node = nodes.get(0);
            }
        }
        return node;
    }

    @Override
    public List<NodeInfo> getAllOrgTypeNodes(long uid) throws OrgException, DaoException {
        return mHttpChain.getAllOrgTypeNodes(uid);
    }

    /**
     * Profile updates go through the cache chain, like the single-user and node reads above.
     */
    @Override
    public UserInfo updateCurrentNickName(String nickName) throws OrgException, DaoException {
        return mCacheChain.updateCurrentNickName(nickName);
    }

    @Override
    public UserInfo updateCurrentUserExtInfo(Map<String, Object> extInfo) throws OrgException, DaoException {
        return mCacheChain.updateCurrentUserExtInfo(extInfo);
    }

    @Override
    public UserInfo updateCurrentSignature(String signature) throws OrgException, DaoException {
        return mCacheChain.updateCurrentSignature(signature);
    }

    @Override
    public UserInfo getUserInfoFromNet(long uid) throws OrgException, DaoException {
        return mHttpChain.getUserInfoFromNet(uid);
    }

    @Override
    public UserInfo getUserInfoFromMemory(long uid) throws OrgException, DaoException {
        return mCacheChain.getUserInfoFromMemory(uid);
    }

    @Override
    public UserInfo getUserInfoFromMemory(long uid, boolean refreshCache) throws OrgException, DaoException {
        return mCacheChain.getUserInfoFromMemory(uid, refreshCache);
    }

    @Override
    public ValidInfo validUser() throws OrgException, DaoException {
        return mHttpChain.validUser();
    }
}
