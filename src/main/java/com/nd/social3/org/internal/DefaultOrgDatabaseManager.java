package com.nd.social3.org.internal;

import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social3.org.NodeInfo;
import com.nd.social3.org.OrgException;
import com.nd.social3.org.UserInfo;

import java.util.List;
import java.util.Map;

/**
 * What the database layer of the org manager answers.
 */
abstract class DefaultOrgDatabaseManager {
    public abstract UserInfo getUserInfo(long optionalNodeId, long uid) throws OrgException, DaoException;

    public abstract List<UserInfo> getUserInfos(List<Long> uids) throws OrgException, DaoException;

    public abstract List<UserInfo> getUserInfos(long nodeId, int offset, int limit) throws OrgException, DaoException;

    public abstract NodeInfo getNode(long nodeId) throws OrgException, DaoException;

    public abstract List<NodeInfo> getChildNodes(long nodeId, int offset, int limit) throws OrgException, DaoException;

    public abstract List<Long> getParentNodes(long nodeId) throws OrgException, DaoException;

    public abstract UserInfo updateCurrentNickName(String nickName) throws OrgException, DaoException;

    public abstract UserInfo updateCurrentUserExtInfo(Map<String, Object> extInfo) throws OrgException, DaoException;

    public abstract UserInfo updateCurrentSignature(String signature) throws OrgException, DaoException;
}
