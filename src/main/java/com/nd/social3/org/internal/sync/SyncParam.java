/*
 * Immutable bundle shared by every task of one sync run: context, auth info, root node, database
 * helpers, user id, start time and pool. OrgSync keeps one at a time and replaces it when the user
 * id changes or the pool has shut down.
 */
package com.nd.social3.org.internal.sync;

import android.content.Context;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.social3.org.NodeInfo;
import com.nd.social3.org.internal.bean.ServiceTime;
import com.nd.social3.org.internal.bean.ValidInfoInternal;
import com.nd.social3.org.internal.data.DbOpNode;
import com.nd.social3.org.internal.data.DbOpUser;

import java.util.concurrent.ThreadPoolExecutor;

final class SyncParam {

    final Context mAppContext;

    final ValidInfoInternal mAuthInfoInternal;

    final NodeInfo mRootNode; // 从此处开始获取数据

    final ServiceTime mServiceTime;

    final DbOpNode mDbOpNode;

    final DbOpUser mDbOpUser;

    /**
     * OrgSync compares this with the current uid to decide whether the bundle can be reused.
     */
    final long mCurrentUid;

    /**
     * Reference time for the run. It serves as the delete tag, as the stamp on written rows, and
     * as the base for the one-day freshness checks, in milliseconds.
     */
    final long mStartSyncFixTime; // 开始时间

    /**
     * Its identity keys the pending-task counter, and its shutdown marks the end of the run.
     */
    final ThreadPoolExecutor mThreadPool;

    SyncParam(Context appContext,
                     ValidInfoInternal authInfoInternal,
                     NodeInfo rootNode,
                     ServiceTime serviceTime,
                     DbOpNode dbOpNode,
                     DbOpUser dbOpUser,
                     long currentUid,
                     long startSyncFixTime,
                     ThreadPoolExecutor threadPoolExecutor) {
        super();
        this.mAppContext = appContext;
        this.mAuthInfoInternal = authInfoInternal;
        this.mRootNode = rootNode;
        this.mServiceTime = serviceTime;
        this.mDbOpNode = dbOpNode;
        this.mDbOpUser = dbOpUser;
        this.mCurrentUid = currentUid;
        this.mStartSyncFixTime = startSyncFixTime;
        this.mThreadPool = threadPoolExecutor;
        // 保留对 Hack 类的引用
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
