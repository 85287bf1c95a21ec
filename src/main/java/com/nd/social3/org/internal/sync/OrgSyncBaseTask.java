/*
 * Shared base for the sync tasks. It holds the run's param, its database helpers and two flags
 * that choose whether child nodes and users are walked. Every constructed task adds one to a
 * per-pool pending counter. Each task calls checkLastTask when it finishes, which removes one from
 * the counter. When the counter reaches zero the pool is shut down, and that ends the run.
 * updateTreeTime pushes minimum update times from a node up through its ancestors.
 */
package com.nd.social3.org.internal.sync;

import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.social3.org.internal.bean.ValidInfoInternal;
import com.nd.social3.org.internal.data.DbBeanNodeInfo;
import com.nd.social3.org.internal.data.DbOpNode;
import com.nd.social3.org.internal.data.DbOpUser;

import java.sql.SQLException;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ThreadPoolExecutor;

abstract class OrgSyncBaseTask implements Runnable {

    final DbOpUser mDbOpUser;
    final DbOpNode mDbOpNode;
    final ValidInfoInternal mAuthInfoInternal;
    final SyncParam mSyncParam;
    private final ThreadPoolExecutor mThreadPool;
    /**
     * Keyed by pool identity with weak keys, so counters for discarded pools can be collected.
     * Every access is synchronized on the map itself.
     */
    private static final Map<ThreadPoolExecutor, Integer> sPendingTasks = new WeakHashMap<ThreadPoolExecutor, Integer>();
    boolean mSyncChildNodes = false;
    boolean mSyncUsers = false;

    OrgSyncBaseTask(SyncParam param) {
        super();
        mSyncParam = param;
        mThreadPool = mSyncParam.mThreadPool;
        if (mThreadPool != null) {
            synchronized (sPendingTasks) {
                // The count rises at construction rather than at execution. This means a child
                // created during a parent's run is counted before the parent's finally decrements.
                Integer pending = sPendingTasks.get(mThreadPool);
                sPendingTasks.put(mThreadPool, pending == null ? 1 : pending + 1);
            }
        }
        mAuthInfoInternal = mSyncParam.mAuthInfoInternal;
        mDbOpNode = mSyncParam.mDbOpNode;
        mDbOpUser = param.mDbOpUser;
        // 保留对 Hack 类的引用
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    OrgSyncBaseTask setSyncChildNodes(boolean syncChildNodes) {
        mSyncChildNodes = syncChildNodes;
        return this;
    }

    OrgSyncBaseTask setSyncUsers(boolean syncUsers) {
        mSyncUsers = syncUsers;
        return this;
    }

    /**
     * 同步更多信息
     */
    void syncMoreInfo(DbBeanNodeInfo info) {
        // A task without a pool schedules nothing. Otherwise each child gets a node task, a user
        // task or both, and each inherits the same flags.
        if (mThreadPool != null) {
            if (mSyncChildNodes) {
                OrgSyncNodesTask task = new OrgSyncNodesTask(mSyncParam, info);
                task = (OrgSyncNodesTask) task.setSyncChildNodes(mSyncChildNodes).setSyncUsers(mSyncUsers);
                mThreadPool.execute(task);
            }
            if (mSyncUsers) {
                OrgSyncUsersTask task = new OrgSyncUsersTask(mSyncParam, info);
                task = (OrgSyncUsersTask) task.setSyncChildNodes(mSyncChildNodes).setSyncUsers(mSyncUsers);
                mThreadPool.execute(task);
            }
        }
    }

    /**
     * 更新当前节点及父节点的树更新时间
     */
    void updateTreeTime(DbOpNode db, long nodeId) throws SQLException {
        // The class lock serializes tree-time updates from all tasks and pools. The recursive call
        // re-enters the lock because it is held by the same thread.
        synchronized (OrgSyncBaseTask.class) {
            DbBeanNodeInfo node = db.queryForId(nodeId);
            if (node != null) {
                boolean update = false;
                Long time = node.getNodeUpdateTime();
                Long childTime = db.getChildMinNodeTreeUpdateTime(nodeId);
                if (childTime != null) {
                    time = Math.min(time, childTime);
                }
                // Times only move forward. Example: own node time 100, child minimum 80 and stored
                // value 70 give min(100, 80) = 80, which is greater than 70, so 80 is written.
                if (time > node.getNodeTreeUpdateTime()) {
                    update = true;
                    db.updateNodeTreeUpdateTime(nodeId, time);
                }
                // The full tree time also takes the node's user update time into account, so it
                // lags until both node and user syncs have advanced.
                time = Math.min(node.getNodeUpdateTime(), node.getUserUpdateTime());
                childTime = db.getChildMinTreeUpdateTime(nodeId);
                if (childTime != null) {
                    time = Math.min(time, childTime);
                }
                if (time > node.getTreeUpdateTime()) {
                    update = true;
                    db.updateTreeUpdateTime(nodeId, time);
                }
                if (update) {
                    // The walk climbs to the parent only when something changed, and it stops when
                    // a parent id has no stored row.
                    updateTreeTime(db, node.getParentId());
                }
            }
        }
    }

    /**
     * Runs in every task's finally. When no created task of the pool remains pending, the run is
     * over.
     */
    void checkLastTask() {
        if(mThreadPool != null &&
           releaseTask()){
            mThreadPool.shutdown();
            Log.d("OrgSyncTask", "Completed!!!");
        }
    }

    private boolean releaseTask() {
        synchronized (sPendingTasks) {
            Integer pending = sPendingTasks.get(mThreadPool);
            // A missing entry counts as zero remaining, so the pool is shut down rather than left
            // running.
            int left = pending == null ? 0 : pending - 1;
            if (left <= 0) {
                sPendingTasks.remove(mThreadPool);
                return true;
            }
            sPendingTasks.put(mThreadPool, left);
            return false;
        }
    }
}
