package com.nd.social3.org.internal;

import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social3.org.AccountUser;
import com.nd.social3.org.IOrgManager;
import com.nd.social3.org.NodeInfo;
import com.nd.social3.org.NodePath;
import com.nd.social3.org.OrgException;
import com.nd.social3.org.UserInfo;
import com.nd.social3.org.ValidInfo;

import java.util.List;
import java.util.Map;

import dagger.Provides;

/**
 * The IOrgManager handed to callers: it checks the arguments (ParamChecker) and that calls which
 * may reach the database or the network are not made on the main thread, then passes them to
 * OrgManager. Memory reads may be made on any thread.
 */
public class ORGAdapter extends DefaultOrgManager {

    private final OrgManager mOrgManager = new OrgManager();

    ORGAdapter() {
    }

    @dagger.Module
    public static final class Module {
        @Provides
        IOrgManager getIOrgManager() {
            return new ORGAdapter();
        }
    }

    @Override
    public UserInfo getUserInfo(long optionalNodeId, long uid) throws OrgException, DaoException {
        ParamChecker.assertNotMainThread();
        ParamChecker.checkNodeIdAllowOptional(optionalNodeId);
        ParamChecker.checkUid(uid);
        return mOrgManager.getUserInfo(optionalNodeId, uid);
    }

    @Override
    public List<UserInfo> getUserInfos(List<Long> uids) throws OrgException, DaoException {
        ParamChecker.assertNotMainThread();
        ParamChecker.checkUids(uids);
        return mOrgManager.getUserInfos(uids);
    }

    @Override
    public List<UserInfo> getUserInfos(long nodeId, int offset, int limit) throws OrgException, DaoException {
        checkPage(nodeId, offset, limit);
        return mOrgManager.getUserInfos(nodeId, offset, limit);
    }

    @Override
    public long getUserInfoCount(long nodeId) throws OrgException, DaoException {
        checkNode(nodeId);
        return mOrgManager.getUserInfoCount(nodeId);
    }

    @Override
    public long getUserAmount(long nodeId) throws OrgException, DaoException {
        checkNode(nodeId);
        return mOrgManager.getUserAmount(nodeId);
    }

    @Override
    public Map<Long, Integer> getChildNodesUserAmount(long nodeId, int offset, int limit) throws OrgException, DaoException {
        checkPage(nodeId, offset, limit);
        return mOrgManager.getChildNodesUserAmount(nodeId, offset, limit);
    }

    @Override
    public List<UserInfo> searchChildUserInfo(long nodeId, String key, boolean needChildren, int offset, int limit) throws OrgException, DaoException {
        checkPage(nodeId, offset, limit);
        ParamChecker.checkNotEmpty(key);
        return mOrgManager.searchChildUserInfo(nodeId, key, needChildren, offset, limit);
    }

    @Override
    public NodeInfo getNode(long nodeId) throws OrgException, DaoException {
        checkNode(nodeId);
        return mOrgManager.getNode(nodeId);
    }

    @Override
    public List<NodeInfo> getChildNodes(long nodeId, int offset, int limit) throws OrgException, DaoException {
        checkPage(nodeId, offset, limit);
        return mOrgManager.getChildNodes(nodeId, offset, limit);
    }

    @Override
    public long getChildNodeCount(long nodeId) throws OrgException, DaoException {
        checkNode(nodeId);
        return mOrgManager.getChildNodeCount(nodeId);
    }

    @Override
    public long getNodeAmount(long nodeId) throws OrgException, DaoException {
        checkNode(nodeId);
        return mOrgManager.getNodeAmount(nodeId);
    }

    @Override
    public List<NodeInfo> searchChildNodeTrees(long nodeId, String key, boolean children, int offset, int limit) throws OrgException, DaoException {
        checkPage(nodeId, offset, limit);
        ParamChecker.checkNotEmpty(key);
        return mOrgManager.searchChildNodeTrees(nodeId, key, children, offset, limit);
    }

    @Override
    public List<Long> getParentNodes(long nodeId) throws OrgException, DaoException {
        checkNode(nodeId);
        return mOrgManager.getParentNodes(nodeId);
    }

    @Override
    public Map<String, Object> getNodeExtraInfo(long nodeId) throws OrgException, DaoException {
        checkNode(nodeId);
        return mOrgManager.getNodeExtraInfo(nodeId);
    }

    @Override
    public List<AccountUser> getAccountUser(long authId, int offset, int limit) throws OrgException, DaoException {
        ParamChecker.assertNotMainThread();
        ParamChecker.checkAuthId(authId);
        ParamChecker.checkOffset(offset);
        ParamChecker.checkLimit(limit);
        return mOrgManager.getAccountUser(authId, offset, limit);
    }

    @Override
    public List<NodePath> getParentNodePaths(long authId) throws OrgException, DaoException {
        ParamChecker.assertNotMainThread();
        ParamChecker.checkAuthId(authId);
        return mOrgManager.getParentNodePaths(authId);
    }

    @Override
    public List<List<NodeInfo>> getIntersections(long sourceUid, long targetUid, String typeCode) throws OrgException, DaoException {
        ParamChecker.assertNotMainThread();
        ParamChecker.checkUid(sourceUid);
        ParamChecker.checkUid(targetUid);
        return mOrgManager.getIntersections(sourceUid, targetUid, typeCode);
    }

    @Override
    public NodeInfo getSelectedOrgTypeNode() throws OrgException, DaoException {
        ParamChecker.assertNotMainThread();
        return mOrgManager.getSelectedOrgTypeNode();
    }

    @Override
    public List<NodeInfo> getAllOrgTypeNodes(long uid) throws OrgException, DaoException {
        ParamChecker.assertNotMainThread();
        ParamChecker.checkUid(uid);
        return mOrgManager.getAllOrgTypeNodes(uid);
    }

    @Override
    public UserInfo updateCurrentNickName(String nickName) throws OrgException, DaoException {
        ParamChecker.assertNotMainThread();
        ParamChecker.checkNotEmpty(nickName);
        return mOrgManager.updateCurrentNickName(nickName);
    }

    @Override
    public UserInfo updateCurrentUserExtInfo(Map<String, Object> extInfo) throws OrgException, DaoException {
        ParamChecker.assertNotMainThread();
        ParamChecker.checkNotEmpty(extInfo);
        return mOrgManager.updateCurrentUserExtInfo(extInfo);
    }

    @Override
    public UserInfo updateCurrentSignature(String signature) throws OrgException, DaoException {
        ParamChecker.assertNotMainThread();
        return mOrgManager.updateCurrentSignature(signature);
    }

    @Override
    public UserInfo getUserInfoFromNet(long uid) throws OrgException, DaoException {
        ParamChecker.assertNotMainThread();
        ParamChecker.checkUid(uid);
        return mOrgManager.getUserInfoFromNet(uid);
    }

    @Override
    public UserInfo getUserInfoFromMemory(long uid) throws OrgException, DaoException {
        ParamChecker.checkUid(uid);
        return mOrgManager.getUserInfoFromMemory(uid);
    }

    @Override
    public UserInfo getUserInfoFromMemory(long uid, boolean refreshCache) throws OrgException, DaoException {
        ParamChecker.checkUid(uid);
        return mOrgManager.getUserInfoFromMemory(uid, refreshCache);
    }

    @Override
    public ValidInfo validUser() throws OrgException, DaoException {
        ParamChecker.assertNotMainThread();
        return mOrgManager.validUser();
    }

    private static void checkNode(long nodeId) throws OrgException {
        ParamChecker.assertNotMainThread();
        ParamChecker.checkNodeId(nodeId);
    }

    /** Pages must be stable: the offset is a multiple of the limit. */
    private static void checkPage(long nodeId, int offset, int limit) throws OrgException {
        checkNode(nodeId);
        ParamChecker.checkOffset(offset);
        ParamChecker.checkLimit(limit);
        ParamChecker.checkStableLimit(offset, limit);
    }
}
