/*
 * Answers org reads from a local database DAO first and falls back to an OrgHttpChain whenever the
 * DAO returns null. Profile updates go the other way: the server is written first, and the local
 * copy is written only after the server returns a user. Every DAO use comes after a call to
 * makeSureDbDao. That call sets mDbDao to either a real OrgDbDao for the current business uid or
 * the OrgDbDaoUnavailable instance, depending on the sync state that IOrgSync reports.
 */
package com.nd.social3.org.internal;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social3.org.NodeInfo;
import com.nd.social3.org.OrgException;
import com.nd.social3.org.UserInfo;
import com.nd.social3.org.internal.data.OrgDbDao;
import com.nd.social3.org.internal.data.OrgDbDaoUnavailable;
import com.nd.social3.org.internal.di.OrgCmp;
import com.nd.social3.org.internal.di.OrgDagger;
import com.nd.social3.org.internal.sync.IOrgSync;
import com.nd.social3.org.internal.utils.Util;
import com.nd.social3.org.uid.BizUidManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OrgDatabaseChain extends DefaultOrgDatabaseManager {

    /**
     * Guards the check-and-replace of mDbDao in makeSureDbDao, so two threads cannot both rebuild
     * the DAO at once.
     */
    private final Object mDbDaoLock = new Object();
    private final OrgHttpChain mOrgHttpChain;
    private OrgDbDao mDbDao;

    OrgDatabaseChain() {
        mOrgHttpChain = new OrgHttpChain();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Chooses the DAO for the next read. A real OrgDbDao is used only when IOrgSync reports the
     * data synchronized and no sync running. Otherwise it starts a sync, unless one is already
     * running, and uses OrgDbDaoUnavailable.
     */
    private void makeSureDbDao() {
        synchronized (mDbDaoLock) {
            OrgCmp orgCmp = OrgDagger.instance.getOrgCmp();
            IOrgSync iOrgSync = orgCmp.getIOrgSync();
            if (iOrgSync.isSynchronized() && !(iOrgSync.isSyncDataRunning())) {
                long bizUid = BizUidManager.Companion.instance(orgCmp.appContext()).getBizUid(OrgConst.CURRENT_UID_KEY);
                // A DAO is rebuilt only when none exists or the business uid has changed, for
                // example after switching accounts, so each uid reads its own data.
                if (null == mDbDao || mDbDao.getCurrentUid() != bizUid) {
                    mDbDao = new OrgDbDao(bizUid);
                }
            } else {
                // The first read that finds the database out of date starts the sync.
                if (!iOrgSync.isSyncDataRunning()) {
                    iOrgSync.syncData();
                }
                // Covers both the not-yet-synchronized case and the sync-in-progress case, so
                // reads never use the real DAO while a sync is running.
                mDbDao = OrgDbDaoUnavailable.instance();
            }
        }
    }

    @Override
    public UserInfo getUserInfo(long optionalNodeId, long uid) throws OrgException, DaoException {
        makeSureDbDao();
        UserInfo user = mDbDao.getUserInfo(optionalNodeId, uid);
        if (user == null) {
            user = mOrgHttpChain.getUserInfo(optionalNodeId, uid);
        }
        return user;
    }

    @Override
    public List<UserInfo> getUserInfos(List<Long> uids) throws OrgException, DaoException {
        List<UserInfo> result = new ArrayList<>();
        makeSureDbDao();
        List<UserInfo> databaseResult = mDbDao.getUserInfos(uids);
        if (databaseResult == null) {
            databaseResult = new ArrayList<>();
        }
        result.addAll(databaseResult);

        // Only the counts are compared, so HTTP is asked only when the database returned fewer
        // users than uids requested. For example, uids [1,2,3] with database users 1 and 3 gives 2
        // < 3, and Util.findUnsatisfiedUids picks out the rest. The HTTP users are appended after
        // the database ones, so the result is not in request order.
        if (databaseResult.size() < uids.size()) {
            List<Long> unsatisfiedUids = Util.findUnsatisfiedUids(databaseResult, uids);
            List<UserInfo> httpResult = mOrgHttpChain.getUserInfos(unsatisfiedUids);
            if (httpResult == null) {
                httpResult = new ArrayList<>();
            }
            result.addAll(httpResult);
        }
        return result;
    }

    @Override
    public List<UserInfo> getUserInfos(long nodeId, int offset, int limit) throws OrgException, DaoException {
        makeSureDbDao();
        List<UserInfo> infos = mDbDao.getUserInfos(nodeId, offset, limit);
        if (infos == null) {
            infos = mOrgHttpChain.getUserInfos(nodeId, offset, limit);
        }
        return infos;
    }

    @Override
    public NodeInfo getNode(long nodeId) throws OrgException, DaoException {
        makeSureDbDao();
        NodeInfo node = mDbDao.getNode(nodeId);
        if (node == null) {
            node = mOrgHttpChain.getNode(nodeId);
        }
        return node;
    }

    @Override
    public List<NodeInfo> getChildNodes(long nodeId, int offset, int limit) throws OrgException, DaoException {
        List<NodeInfo> childNodes = null;
        // The root node id 0 bypasses both the database and the sync check, so its children always
        // come from the HTTP chain.
        if (nodeId != OrgConst.ROOT_NODE_ID) {
            makeSureDbDao();
            childNodes = mDbDao.getChildNodes(nodeId, offset, limit);
        }
        if (childNodes == null) {
            childNodes = mOrgHttpChain.getChildNodes(nodeId, offset, limit);
        }
        return childNodes;
    }

    @Override
    public List<Long> getParentNodes(long nodeId) throws OrgException, DaoException {
        makeSureDbDao();
        List<Long> parentNodes = mDbDao.getParentNodes(nodeId);
        if (parentNodes == null) {
            parentNodes = mOrgHttpChain.getParentNodes(nodeId);
        }
        return parentNodes;
    }

    @Override
    public UserInfo updateCurrentNickName(String nickName) throws OrgException, DaoException {
        // The server is written first. The local row changes only when the server call returns a
        // user, so a null result or an exception leaves the database untouched.
        UserInfo user = mOrgHttpChain.updateCurrentNickName(nickName);
        if (user != null) {
            makeSureDbDao();
            mDbDao.updateCurrentNickName(nickName);
        }
        return user;
    }

    @Override
    public UserInfo updateCurrentUserExtInfo(Map<String, Object> extInfo) throws OrgException, DaoException {
        UserInfo user = mOrgHttpChain.updateCurrentUserExtInfo(extInfo);
        if (user != null) {
            makeSureDbDao();
            mDbDao.updateCurrentUserExtInfo(extInfo);
        }
        return user;
    }

    @Override
    public UserInfo updateCurrentSignature(String signature) throws OrgException, DaoException {
        UserInfo user = mOrgHttpChain.updateCurrentSignature(signature);
        if (user != null) {
            makeSureDbDao();
            mDbDao.updateCurrentSignature(signature);
        }
        return user;
    }
}
