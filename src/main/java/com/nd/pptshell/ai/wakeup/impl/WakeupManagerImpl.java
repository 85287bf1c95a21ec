/*
 * Single shared implementation of WakeupManager that owns at most one MyWakeup engine at a time.
 * init releases any earlier engine, stores AppInfo and builds a new engine around a
 * SimpleWakeupListener that wraps the Callback. start builds the engine's parameter map from the
 * keyword file and the stored credentials, and counts the request for statistics. stop and destroy
 * do nothing until init has run.
 */
package com.nd.pptshell.ai.wakeup.impl;

import android.content.Context;
import android.util.Log;

import com.nd.ai.connector.service.param.RecordAppRequestParam;
import com.nd.ai.connector.util.StatisticsUtils;
import com.nd.pptshell.ai.semantic.baidu.IStatus;
import com.nd.pptshell.ai.wakeup.WakeupManager;
import com.nd.sdp.imapp.fix.Hack;

import java.util.HashMap;
import java.util.Map;

public class WakeupManagerImpl extends WakeupManager implements IStatus {
    private static final String Tag = "WakeupManagerImpl";
    private static final WakeupManagerImpl INSTANCE = new WakeupManagerImpl();
    private WakeupManager.AppInfo appInfo;

    private WakeupManagerImpl() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static WakeupManagerImpl getInstance() {
        return INSTANCE;
    }

    protected MyWakeup myWakeup;
    private Callback callback;

    @Override
    public void init(Context context, Callback callback, AppInfo appInfo) {
        if(context!=null) {
            Log.i(Tag, "Wakeup,PackageName: " + context.getPackageName());
        }

        // 资源释放
        destroy();
        this.appInfo = appInfo;

        // 初始化Wakeup
        initRecog(context, callback);
    }

    @Override
    public void start(String kwsFile) {
        // Both checks only log and return, so calling start before init, or with a null AppInfo,
        // starts nothing and counts nothing.
        if (myWakeup == null) {
            Log.e(Tag, "AI SDK Wakeup 尚未初始化");
            return;
        } else if (appInfo == null) {
            Log.e(Tag, "AI SDK Wakeup AppInfo为空");
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("kws-file", "assets:///" + kwsFile);
        params.put("appid", appInfo.appId);
        params.put("key", appInfo.appKey);
        params.put("secret", appInfo.appSecret);
        myWakeup.start(params);
        StatisticsUtils.count(RecordAppRequestParam.ThirdServiceID.SERVICE_TYPE_BAIDU, RecordAppRequestParam.ThirdServiceTypeID.BAIDU_VOICE_WEAKUP);
    }

    @Override
    public void stop() {
        if (myWakeup != null) {
            myWakeup.stop();
        }
    }

    @Override
    public void destroy() {
        if (myWakeup != null) {
            myWakeup.release();
            // Clearing the reference makes later stop and start calls no-ops until init creates a
            // new engine.
            myWakeup = null;
        }
    }

     private void initRecog(Context context, Callback callback) {
        this.callback = callback;
        IWakeupListener listener = new SimpleWakeupListener(callback);
        myWakeup = new MyWakeup(context, listener);
    }
}
