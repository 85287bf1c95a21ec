/*
 * Fetches the users directly under one node in overlapping pages of 50, stores them stamped with
 * the run's start time, and deletes stale users using a tag time. On success it records the node's
 * user update time and refreshes tree times up the ancestors. Child scheduling is left to the node
 * task, which creates user tasks itself. Non-root ORG nodes and nodes whose user list was
 * refreshed within a day skip the fetch.
 */
package com.nd.social3.org.internal.sync;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social3.org.internal.bean.UserInfoInternal;
import com.nd.social3.org.internal.data.DbBeanNodeInfo;
import com.nd.social3.org.internal.data.DbBeanUserInfo;
import com.nd.social3.org.internal.data.DbOpNode;
import com.nd.social3.org.internal.di.OrgDagger;
import com.nd.social3.org.internal.http_dao.HttpDao;

import java.sql.SQLException;
import java.util.List;

class OrgSyncUsersTask extends OrgSyncBaseTask {

    private final DbBeanNodeInfo mNode;
    private final HttpDao mHttpDao;

    OrgSyncUsersTask(SyncParam param, DbBeanNodeInfo node) {
        super(param);
        mNode = node;
        mHttpDao = OrgDagger.instance.getOrgCmp().getHttpDao();
        // 保留对 Hack 类的引用
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void run() {
        try {
            DbBeanNodeInfo parent = mNode;

            long nodeId = parent.getNodeId();
            if ("ORG".equals(parent.getTypeCode()) &&
                    mSyncParam.mRootNode.getNodeId() != nodeId) {
                // The node is marked done with the run's start time, so its tree times can still
                // advance.
                updateSuccess(mDbOpNode, nodeId, mSyncParam.mStartSyncFixTime);
                return;
            }

            // One day in milliseconds. A recent user update keeps its old time, and the fetch is
            // skipped.
            if (mSyncParam.mStartSyncFixTime - parent.getUserUpdateTime() <=
                    86400000L) {
                updateSuccess(mDbOpNode, nodeId, parent.getUserUpdateTime());
                return;
            }

            for (int i = 0; i < 3; i++) { // 最多尝试三次

                // 更新删除标识
                mDbOpUser.setDeleteTagTime(nodeId, mSyncParam.mStartSyncFixTime);

                boolean success;
                int start = 0;
                long checkUserId = -1; // 用来确认新老数据是否有变化
                while (true) {
                    List<UserInfoInternal> result = mHttpDao.getUserInfos(
                            mAuthInfoInternal.getInstId(), nodeId, start,
                            50, false, true);
                    if(result == null || result.isEmpty()) {
                        success = start == 0;
                        break;
                    } else if(start > 0 && checkUserId != result.get(0).getUid()) {
                        success = false;
                        break;
                    }

                    for(int index = start == 0 ? 0 : 1; index < result.size(); index++) {
                        UserInfoInternal info = result.get(index);
                        // Stamping with the run's start time matches what updateUser in OrgSync
                        // writes.
                        DbBeanUserInfo dbInfo = SyncUtil.fromUserInfo(info, mSyncParam.mStartSyncFixTime);
                        mDbOpUser.createOrUpdate(dbInfo);
                    }

                    if (result.size() < 50) {
                        success = true;
                        break;
                    } else {
                        checkUserId = result.get(result.size() - 1).getUid();
                        start += 50 - 1;
                    }
                }

                if (success) {

                    // 删除冗余数据
                    mDbOpUser.deleteByTagTime(nodeId, mSyncParam.mStartSyncFixTime);

                    // 更新节点信息
                    updateSuccess(mDbOpNode, nodeId, mSyncParam.mStartSyncFixTime);

                    return;
                }
            }

        } catch (DaoException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            super.checkLastTask();
        }
    }

    /**
     * Unlike the node task, this schedules no children. The node task's syncMoreInfo creates user
     * tasks for each child.
     */
    private void updateSuccess(DbOpNode db, long nodeId, long mysqlTime) throws SQLException {
        // 更新当前节点成功，更新数据库的时间
        db.updateUserUpdateTime(nodeId, mysqlTime);

        // 更新当前节点及父节点树更新时间
        updateTreeTime(db, nodeId);
    }
}
