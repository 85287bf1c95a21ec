package com.nd.social3.org.internal.data;

import com.nd.social3.org.NodeInfo;
import com.nd.social3.org.UserInfo;
import com.nd.social3.org.internal.OrgConst;

import java.util.List;
import java.util.Map;

/**
 * Stands in for the database while it is not synchronized: nothing is stored, so every read
 * answers null and the caller goes to the service; updates have nothing to change.
 */
public final class OrgDbDaoUnavailable extends OrgDbDao {
    private static final OrgDbDaoUnavailable INSTANCE = new OrgDbDaoUnavailable();

    private OrgDbDaoUnavailable() {
        super(OrgConst.INVALID_ORG_ID);
    }

    public static OrgDbDaoUnavailable instance() {
        return INSTANCE;
    }

    @Override
    public UserInfo getUserInfo(long optionalNodeId, long uid) {
        return null;
    }

    @Override
    public List<UserInfo> getUserInfos(List<Long> uids) {
        return null;
    }

    @Override
    public List<UserInfo> getUserInfos(long nodeId, int offset, int limit) {
        return null;
    }

    @Override
    public NodeInfo getNode(long nodeId) {
        return null;
    }

    @Override
    public List<NodeInfo> getChildNodes(long nodeId, int offset, int limit) {
        return null;
    }

    @Override
    public List<Long> getParentNodes(long nodeId) {
        return null;
    }

    @Override
    public UserInfo updateCurrentNickName(String nickName) {
        return null;
    }

    @Override
    public UserInfo updateCurrentUserExtInfo(Map<String, Object> extInfo) {
        return null;
    }

    @Override
    public UserInfo updateCurrentSignature(String signature) {
        return null;
    }
}
