package com.nd.social3.org.internal;

import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social3.org.AccountUser;
import com.nd.social3.org.NodeInfo;
import com.nd.social3.org.NodePath;
import com.nd.social3.org.OrgException;
import com.nd.social3.org.UserInfo;
import com.nd.social3.org.ValidInfo;

import java.util.List;
import java.util.Map;

/**
 * What the HTTP layer of the org manager answers.
 */
abstract class DefaultOrgHttpManager {
    public abstract UserInfo getUserInfo(long optionalNodeId, long uid) throws OrgException, DaoException;

    public abstract List<UserInfo> getUserInfos(List<Long> uids) throws OrgException, DaoException;

    public abstract List<UserInfo> getUserInfos(long nodeId, int offset, int limit) throws OrgException, DaoException;

    public abstract long getUserInfoCount(long nodeId) throws OrgException, DaoException;

    public abstract long getUserAmount(long nodeId) throws OrgException, DaoException;

    public abstract Map<Long, Integer> getChildNodesUserAmount(long nodeId, int offset, int limit) throws OrgException, DaoException;

    public abstract List<UserInfo> searchChildUserInfo(long nodeId, String key, boolean needChildren, int offset, int limit) throws OrgException, DaoException;

    public abstract NodeInfo getNode(long nodeId) throws OrgException, DaoException;

    public abstract List<NodeInfo> getChildNodes(long nodeId, int offset, int limit) throws OrgException, DaoException;

    public abstract long getChildNodeCount(long nodeId) throws OrgException, DaoException;

    public abstract long getNodeAmount(long nodeId) throws OrgException, DaoException;

    public abstract List<NodeInfo> searchChildNodeTrees(long nodeId, String key, boolean children, int offset, int limit) throws OrgException, DaoException;

    public abstract List<Long> getParentNodes(long nodeId) throws OrgException, DaoException;

    public abstract Map<String, Object> getNodeExtraInfo(long nodeId) throws OrgException, DaoException;

    public abstract List<AccountUser> getAccountUser(long authId, int offset, int limit) throws OrgException, DaoException;

    public abstract List<NodePath> getParentNodePaths(long authId) throws OrgException, DaoException;

    public abstract List<List<NodeInfo>> getIntersections(long sourceUid, long targetUid, String typeCode) throws OrgException, DaoException;

    public abstract NodeInfo getSelectedOrgTypeNode() throws OrgException, DaoException;

    public abstract List<NodeInfo> getAllOrgTypeNodes(long uid) throws OrgException, DaoException;

    public abstract UserInfo updateCurrentNickName(String nickName) throws OrgException, DaoException;

    public abstract UserInfo updateCurrentUserExtInfo(Map<String, Object> extInfo) throws OrgException, DaoException;

    public abstract UserInfo updateCurrentSignature(String signature) throws OrgException, DaoException;

    public abstract UserInfo getUserInfoFromNet(long uid) throws OrgException, DaoException;

    public abstract ValidInfo validUser() throws OrgException, DaoException;
}
