/*
 * Starts, watches and stops a background sync that copies an organisation tree of nodes and users
 * into the local database. A Dagger module supplies it as a singleton, so one SyncParam and one
 * lock are shared by every caller. Each public entry point first obtains a param bundle for the
 * current user. A run begins by submitting one top task to that param's thread pool, and later
 * tasks add more work to the same pool. Progress and freshness are read back from the root node's
 * stored tree update time.
 */
package com.nd.social3.org.internal.sync;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.social3.org.NodeInfo;
import com.nd.social3.org.UserInfo;
import com.nd.social3.org.internal.data.DbBeanNodeInfo;
import com.nd.social3.org.internal.data.DbBeanUserInfo;
import com.nd.social3.org.internal.di.OrgDagger;

import dagger.Provides;

import javax.inject.Singleton;

public class OrgSync implements IOrgSync {

    /**
     * Seconds. isSynchronized multiplies this by 1000 before comparing, so the limit becomes
     * 86,400,000 ms, which is one day.
     */
    private static final long DEFAULT_SYNC_EXPIRE = 24 * 60 * 60; // 24 hour

    /**
     * Guards every replacement of mParam. The param is swapped when the user id changes or after a
     * finished run, and it is cleared by stopSyncData.
     */
    private final Object mLock_param = new Object();
    private SyncParam mParam;

    private OrgSync() {
        super();
        // 保留对 Hack 类的引用
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @dagger.Module
    public static final class Module {

        public Module() {
            // 保留对 Hack 类的引用
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Provides
        @Singleton
        IOrgSync getIOrgSync() {
            // The constructor is private, so this provider is the only code that builds an
            // instance. Singleton scope keeps a single shared param and lock.
            return new OrgSync();
        }
    }

    @Override
    public void syncDataNodes() {
        synchronized (mLock_param) {
            if (prepareRun()) {
                // Only child-node walking is enabled here, so no user lists are fetched during
                // this run.
                OrgSyncTopTask task = new OrgSyncTopTask(mParam, mParam.mRootNode);
                task.setSyncChildNodes(true);
                mParam.mThreadPool.execute(task);
            }
        }
    }

    @Override
    public void syncData() {
        synchronized (mLock_param) {
            if (prepareRun()) {
                OrgSyncTopTask task = new OrgSyncTopTask(mParam, mParam.mRootNode);
                task.setSyncChildNodes(true);
                // syncMoreInfo copies both flags into every descendant task, so each visited node
                // also gets a user task.
                task.setSyncUsers(true);
                mParam.mThreadPool.execute(task);
            }
        }
    }

    @Override
    public boolean isSynchronized() {
        boolean isRunning = isSyncDataRunning();
        long lastTime = lastSyncDataSuccessTime();
        // A negative stored time is treated as 0 so the difference below cannot be understated.
        lastTime = lastTime < 0 ? 0 : lastTime;
        long expireTime = 0;
        SyncParam param = mParam;
        if (param != null) {
            expireTime = param.mStartSyncFixTime - lastTime;
        }
        // Example: start 200,000,000 ms and last success 150,000,000 ms give 50,000,000, which is
        // below 86,400,000, so the data counts as synchronized if nothing is running. With no
        // param, expireTime stays 0.
        return !isRunning && expireTime < DEFAULT_SYNC_EXPIRE * 1000;
    }

    @Override
    public boolean isSyncDataRunning() {
        SyncParam param = mParam;
        // A pool counts as running only while it is not shut down and still holds queued or active
        // tasks.
        return param != null &&
               param.mThreadPool != null &&
               (!param.mThreadPool.isShutdown()) &&
               (!param.mThreadPool.getQueue().isEmpty() || param.mThreadPool.getActiveCount() != 0);
    }

    @Override
    public void stopSyncData() {
        synchronized (mLock_param) {
            if (mParam != null &&
                mParam.mThreadPool != null &&
                isSyncDataRunning()) {
                // shutdownNow drops queued tasks and interrupts active ones. Nulling mParam makes
                // the next call build a fresh param instead of reusing the dead pool.
                mParam.mThreadPool.shutdownNow();
                mParam = null;
            }
        }
    }

    @Override
    public long lastSyncDataSuccessTime() {
        long syncTime = 0;
        synchronized (mLock_param) {
            if (prepareParam()) {
                DbBeanNodeInfo info = mParam.mDbOpNode.queryForId(mParam.mRootNode.getNodeId());
                if (info != null) {
                    // The root's tree time is a minimum over its subtree, so it reflects the
                    // oldest finished part. The result is 0 when there is no param or no root row.
                    syncTime = info.getTreeUpdateTime();
                }
            }
        }
        return syncTime;
    }

    @Override
    public void updateNode(NodeInfo info) {
        synchronized (mLock_param) {
            if (prepareParam()) {
                DbBeanNodeInfo dbInfo = SyncUtil.fromNodeInfo(info);
                mParam.mDbOpNode.createOrUpdateWithoutTime(dbInfo);
            }
        }
    }

    @Override
    public void updateUser(UserInfo info) {
        synchronized (mLock_param) {
            if (prepareParam()) {
                // Users written here are stamped with the current run's start time.
                DbBeanUserInfo dbInfo = SyncUtil.fromUserInfo(info, mParam.mStartSyncFixTime);
                mParam.mDbOpUser.createOrUpdate(dbInfo);
            }
        }
    }

    /**
     * A new walk from the root starts only when no task is queued or active. A finished run's
     * parameter has a shut-down pool and an old start time, so the new run gets a fresh one.
     */
    private boolean prepareRun() {
        if (!prepareParam() || isSyncDataRunning()) {
            return false;
        }
        synchronized (mLock_param) {
            if (mParam.mThreadPool.isShutdown()) {
                mParam = SyncUtil.getParam();
            }
            return mParam != null;
        }
    }

    private boolean prepareParam() {
        synchronized (mLock_param) {
            // The param is reused only while it belongs to the same user id. Otherwise a new one
            // is fetched, and null from SyncUtil.getParam makes the caller do nothing.
            if (mParam!= null && mParam.mCurrentUid == OrgDagger.instance.getOrgCmp().getCurrentUid()) {
                return true;
            }
            mParam = SyncUtil.getParam();
            return mParam != null;
        }
    }
}
