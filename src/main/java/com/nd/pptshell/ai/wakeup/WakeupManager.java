/*
 * Abstract voice-wakeup API whose getInstance always returns the one shared WakeupManagerImpl.
 * Callers run init with a Callback and AppInfo, then start, stop, and finally destroy. Callback
 * reports stop, wakeup and error events.
 */
package com.nd.pptshell.ai.wakeup;

import android.content.Context;

import com.nd.pptshell.ai.wakeup.impl.WakeupManagerImpl;
import com.nd.sdp.imapp.fix.Hack;

public abstract class WakeupManager {
    public WakeupManager() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static WakeupManager getInstance() {
        return WakeupManagerImpl.getInstance();
    }

    /**
     * 初始化
     *
     * @param context  上下文
     * @param callback 唤醒Callback回调
     * @param appInfo  App信息
     */
    public abstract void init(Context context, Callback callback, AppInfo appInfo);

    /**
     * 启动语音唤醒(必须先调用init接口)
     *
     * @param kwsFile 唤醒词文件名
     */
    public abstract void start(String kwsFile);

    /**
     * 停止唤醒
     */
    public abstract void stop();

    /**
     * 资源释放
     */
    public abstract void destroy();

    /**
     * 唤醒Callback回调
     */
    public interface Callback {
        void onStopped();

        void onWakeup();

        void onError(String info);
    }

    /**
     * App开发者信息
     */
    public static class AppInfo {
        /**
         * These three fields are sent as the "appid", "key" and "secret" parameters on each start,
         * so all must be set before start runs.
         */
        public String appId;
        public String appKey;
        public String appSecret;

        public AppInfo() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
}
