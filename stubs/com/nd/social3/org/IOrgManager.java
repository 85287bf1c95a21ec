// Stand-in for the maker's org SDK API (com.nd.social3.org.IOrgManager): the org manager interface the bundled org internals implement.
package com.nd.social3.org;

import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;
import java.util.Map;

public interface IOrgManager {
    UserInfo getUserInfo(long optionalNodeId, long uid) throws OrgException, DaoException;

    List<UserInfo> getUserInfos(List<Long> uids) throws OrgException, DaoException;

    List<UserInfo> getUserInfos(long nodeId, int offset, int limit) throws OrgException, DaoException;

    long getUserInfoCount(long nodeId) throws OrgException, DaoException;

    long getUserAmount(long nodeId) throws OrgException, DaoException;

    Map<Long, Integer> getChildNodesUserAmount(long nodeId, int offset, int limit) throws OrgException, DaoException;

    List<UserInfo> searchChildUserInfo(long nodeId, String key, boolean needChildren, int offset, int limit) throws OrgException, DaoException;

    NodeInfo getNode(long nodeId) throws OrgException, DaoException;

    List<NodeInfo> getChildNodes(long nodeId, int offset, int limit) throws OrgException, DaoException;

    long getChildNodeCount(long nodeId) throws OrgException, DaoException;

    long getNodeAmount(long nodeId) throws OrgException, DaoException;

    List<NodeInfo> searchChildNodeTrees(long nodeId, String key, boolean children, int offset, int limit) throws OrgException, DaoException;

    List<Long> getParentNodes(long nodeId) throws OrgException, DaoException;

    Map<String, Object> getNodeExtraInfo(long nodeId) throws OrgException, DaoException;

    List<AccountUser> getAccountUser(long authId, int offset, int limit) throws OrgException, DaoException;

    List<NodePath> getParentNodePaths(long authId) throws OrgException, DaoException;

    List<List<NodeInfo>> getIntersections(long sourceUid, long targetUid, String typeCode) throws OrgException, DaoException;

    NodeInfo getSelectedOrgTypeNode() throws OrgException, DaoException;

    List<NodeInfo> getAllOrgTypeNodes(long uid) throws OrgException, DaoException;

    UserInfo updateCurrentNickName(String nickName) throws OrgException, DaoException;

    UserInfo updateCurrentUserExtInfo(Map<String, Object> extInfo) throws OrgException, DaoException;

    UserInfo updateCurrentSignature(String signature) throws OrgException, DaoException;

    UserInfo getUserInfoFromNet(long uid) throws OrgException, DaoException;

    UserInfo getUserInfoFromMemory(long uid) throws OrgException, DaoException;

    UserInfo getUserInfoFromMemory(long uid, boolean refreshCache) throws OrgException, DaoException;

    ValidInfo validUser() throws OrgException, DaoException;

    /** The business uid that the given component works under. */
    long getBizUid(String componentId) throws OrgException;
}
