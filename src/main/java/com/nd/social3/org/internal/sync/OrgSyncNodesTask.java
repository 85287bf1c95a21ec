/*
 * Fetches one node's direct children from the server in overlapping pages of 50 and writes them to
 * the local database. Rows that were not rewritten are then deleted using a tag time. On success
 * it records the node's update time, refreshes tree times and schedules work for each stored
 * child. Non-root nodes of type ORG and nodes refreshed within the last day skip the fetch but
 * still record success and schedule children.
 */
package com.nd.social3.org.internal.sync;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social3.org.internal.bean.NodeInfoInternal;
import com.nd.social3.org.internal.data.DbBeanNodeInfo;
import com.nd.social3.org.internal.data.DbOpNode;
import com.nd.social3.org.internal.di.OrgDagger;
import com.nd.social3.org.internal.http_dao.HttpDao;

import java.sql.SQLException;
import java.util.List;

class OrgSyncNodesTask extends OrgSyncBaseTask {

    private final DbBeanNodeInfo mNode;
    private final HttpDao mHttpDao;

    OrgSyncNodesTask(SyncParam syncParam, DbBeanNodeInfo node) {
        super(syncParam);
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
            // 如果不是根节点，并且当前节点是企业类型，就没有可更新
            if ("ORG".equals(parent.getTypeCode()) &&
                    mSyncParam.mRootNode.getNodeId() != nodeId) {
                updateSuccess(mDbOpNode, nodeId, mSyncParam.mStartSyncFixTime);
                return;
            }
            // 如果节点的更新时间小于指定时间，就没有必要更新
            if (mSyncParam.mStartSyncFixTime - parent.getNodeUpdateTime() <=
                    86400000L) {
                updateSuccess(mDbOpNode, nodeId, parent.getNodeUpdateTime());
                return;
            }

            // After three failed passes nothing is recorded for this node, and its children are
            // not scheduled from here.
            for (int i = 0; i < 3; i++) { // 最多尝试三次
                // 更新删除标识
                mDbOpNode.setDeleteTagTime(nodeId, mSyncParam.mStartSyncFixTime);

                boolean success;
                int start = 0;
                long checkNodeId = -1; // 用来确认新老数据是否有变化
                while (true) {
                    List<NodeInfoInternal> result = mHttpDao.getChildNodesResult(
                            mAuthInfoInternal.getInstId(), nodeId, start,
                            50, false, true);
                    if(result == null || result.isEmpty()) {
                        // An empty first page means the node has no children, which is a success.
                        // An empty later page means the list shrank, which is a failure.
                        success = start == 0;
                        break;
                    } else if(start > 0 && checkNodeId != result.get(0).getNodeId()) {
                        success = false;
                        break;
                    }

                    // After the first page, index 0 is the overlap item that is already saved, so
                    // it is skipped.
                    for(int index = start == 0 ? 0 : 1; index < result.size(); index++) {
                        NodeInfoInternal info = result.get(index);
                        DbBeanNodeInfo dbInfo = SyncUtil.fromNodeInfo(info);
                        mDbOpNode.createOrUpdateWithoutTime(dbInfo);
                    }

                    if (result.size() < 50) {
                        success = true;
                        break;
                    } else {
                        checkNodeId = result.get(result.size() - 1).getNodeId();
                        // Example: the first page returns 50 items, so start becomes 49 and item
                        // 49 is fetched again as the overlap. A second page of 20 items saves 19
                        // new ones and ends the loop.
                        start += 50 - 1;
                    }
                }

                if (success) {
                    // 删除冗余数据
                    mDbOpNode.deleteByTagTime(nodeId, mSyncParam.mStartSyncFixTime);

                    // 更新节点信息，并触发子节点信息的更新
                    updateSuccess(mDbOpNode, nodeId, mSyncParam.mStartSyncFixTime);

                    return;
                }
            }

        } catch (DaoException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs even after returns and exceptions, so every constructed task releases its
            // pending count.
            super.checkLastTask();
        }
    }

    private void updateSuccess(DbOpNode db, long nodeId, long mysqlTime) throws SQLException {
        // 更新当前节点成功，更新数据库的时间
        db.updateNodeUpdateTime(nodeId, mysqlTime);

        // 更新当前节点及父节点树更新时间
        updateTreeTime(db, nodeId);

        // 更新下一层子节点
        List<DbBeanNodeInfo> list = db.queryAllChildren(nodeId);
        // A node with no stored children schedules nothing, so the walk ends at this branch.
        if (list != null && list.size() > 0) {
            // 更新完子节点信息才认为同步成功
            for (DbBeanNodeInfo info : list) {
                super.syncMoreInfo(info);
            }
        }
    }
}
