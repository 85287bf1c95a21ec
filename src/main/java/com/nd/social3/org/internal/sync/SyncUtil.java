package com.nd.social3.org.internal.sync;

import android.content.Context;
import android.util.Log;

import com.nd.social3.org.NodeInfo;
import com.nd.social3.org.UserInfo;
import com.nd.social3.org.internal.OrgConst;
import com.nd.social3.org.internal.bean.ServiceTime;
import com.nd.social3.org.internal.bean.ValidInfoInternal;
import com.nd.social3.org.internal.data.DaoManager;
import com.nd.social3.org.internal.data.DbBeanNodeInfo;
import com.nd.social3.org.internal.data.DbBeanUserInfo;
import com.nd.social3.org.internal.di.OrgCmp;
import com.nd.social3.org.internal.di.OrgDagger;
import com.nd.social3.org.internal.http_dao.HttpDao;
import com.nd.social3.org.internal.utils.Util;
import com.nd.social3.org.time.ServerTimeManager;

import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

final class SyncUtil {
    private static final String TAG = "SyncUtil";

    private SyncUtil() {
    }

    /**
     * The inputs of a sync run for the current uid: the service's clock (which also sets the
     * server time gap), the user's org instance and root node, and the database. Null when there is
     * no signed-in user or the service or database cannot be reached.
     */
    static SyncParam getParam() {
        OrgCmp cmp = OrgDagger.instance.getOrgCmp();
        long uid = cmp.getCurrentUid();
        if (uid <= 0) {
            return null;
        }
        try {
            Context context = cmp.appContext();
            HttpDao http = cmp.getHttpDao();
            ServiceTime time = http.getServiceTime();
            ServerTimeManager.instance(context).updateServerTime(time.getServerTime());
            ValidInfoInternal auth = http.getAuthInfo();
            NodeInfo root = http.getNode(auth.getRootNodeId());
            ThreadPoolExecutor pool = new ThreadPoolExecutor(OrgConst.MAX_THREAD_SYNC_DATA, OrgConst.MAX_THREAD_SYNC_DATA,
                    60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
            return new SyncParam(context, auth, root, time, DaoManager.getNodeDb(), DaoManager.getUserDb(), uid,
                    cmp.getFixedTime(), pool);
        } catch (Exception e) {
            Log.w(TAG, "no sync: " + e);
            return null;
        }
    }

    static DbBeanNodeInfo fromNodeInfo(NodeInfo info) {
        try {
            return Util.json2obj(Util.obj2json(info), DbBeanNodeInfo.class);
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }

    static DbBeanUserInfo fromUserInfo(UserInfo info, long updateTime) {
        try {
            return new DbBeanUserInfo(info, updateTime);
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
