/*
 * Static facade for the analytics SDK; nothing can create an instance. Each public method either
 * forwards its arguments to CloudAtlasImpl (directly, or through initWithAppkey in the case of
 * init), configures LogProxy, sets a flag on CloudAtlasExceptionCatcher, or returns at once. Only
 * init and initWithAppkey take a Context, and they are the way the implementation gets started.
 */
package com.nd.cloudatlas;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.nd.cloudatlas.debug.DebugHelper;
import com.nd.cloudatlas.log.ILogInterface;
import com.nd.cloudatlas.log.LogProxy;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

/**
 * Android开发者服务SDK入口.
 *
 */
public final class CloudAtlas {
    /**
     * Private, so the class is used only through its static members.
     */
    private CloudAtlas() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 初始化SDK
     *
     * @param context     Application Context
     * @param isDebugMode 是否是调试模式
     */
    public static void init(Context context, boolean isDebugMode) {
        // Passes a null app key through, so this call is the same as initWithAppkey(context, null,
        // isDebugMode).
        initWithAppkey(context, null, isDebugMode);
    }

    /**
     * 初始化SDK
     *
     * @param context     Application Context
     * @param appkey      用户自定义appKey
     * @param isDebugMode 是否是调试模式
     */
    public static void initWithAppkey(Context context, String appkey, boolean isDebugMode) {
        // The Throwable is built only to capture the caller's stack for the warning below. It is
        // never thrown.
        Throwable e = new Throwable("只是打印出方法栈，不是崩溃");
        LogProxy.w("initWithAppkey,isDebugMode=" + isDebugMode+",方法栈如下（只是打印出方法栈，不是崩溃）：" + Log.getStackTraceString(e));
        // Debug mode can only be switched on here. A later call with false leaves whatever
        // DebugHelper already holds.
        if (isDebugMode) {
            DebugHelper.setIsDebugMode(isDebugMode);
        }
        // The implementation is initialised after the debug flag is set, so any debug check made
        // during this call sees the requested mode.
        CloudAtlasImpl.init(context, appkey);
    }

    /**
     * 注册活动生命周期帮助类，用于activity统计。
     */
    public static boolean registerLifecycleHelper() {
        // Returns CloudAtlasImpl's result unchanged.
        return CloudAtlasImpl.registerLifecycleHelper();
    }

    /**
     * 进入一个Activity
     *
     * @param activity
     */
    public static void onResume(Activity activity) {
        CloudAtlasImpl.onResume(activity);
    }

    /**
     * 离开一个Activity
     *
     * @param activity
     */
    public static void onPause(Activity activity) {
        CloudAtlasImpl.onPause(activity);
    }

    /**
     * 设置上传的间隔时间（无效果）
     *
     * @param uploadIntervalInMillis
     */
    public static void setUploadInterval(int uploadIntervalInMillis) {
        return;
    }

    /**
     * 设置同一个session的聚合时间
     *
     * @param sessionContinueMillis
     */
    public static void setSessionContinueMillis(long sessionContinueMillis) {
        // Forwarded as given. No range check is made on the value here.
        CloudAtlasImpl.setSessionContinueMillis(sessionContinueMillis);
    }

    /**
     * 设置Profile登录的信息
     *
     * @param id
     */
    public static void onProfileSignIn(String id) {
        // The single-argument form passes no account type, while the overload below passes one.
        CloudAtlasImpl.onProfileSignIn(id);
    }

    /**
     * 设置Profile登录的信息(带AccountType)
     *
     * @param id
     */
    public static void onProfileSignIn(String accountType, String id) {
        CloudAtlasImpl.onProfileSignIn(accountType, id);
    }

    /**
     * 登出用户
     */
    public static void onProfileSignOff() {
        CloudAtlasImpl.onProfileSignOff();
    }

    /**
     * activity自动埋点打开或关闭
     *
     * @param isOpen
     */
    public static void openActivityDurationTrack(boolean isOpen) {
        CloudAtlasImpl.openActivityDurationTrack(isOpen);
    }

    /**
     * 记录页面导航
     *
     * @param context
     */
    public static void onPageStart(String context) {
        // Forwarded unchanged. onPageEnd takes the same string, so the two calls are matched by
        // that value.
        CloudAtlasImpl.onPageStart(context);
    }

    /**
     * 记录页面导航
     *
     * @param context
     */
    public static void onPageEnd(String context) {
        CloudAtlasImpl.onPageEnd(context);
    }

    /**
     * 设置上传策略
     *
     * @param strategy 上传策略
     */
    public static void setUploadStrategy(UploadStrategy strategy) {
        // A null strategy is passed on here, and CollectedDataUploader.setUploadStrategy ignores
        // null.
        CloudAtlasImpl.setUploadStrategy(strategy);
    }

    /**
     * 设置是否加密data（无效果）
     *
     * @param isEncrypt
     */
    public static void setEncryptMode(boolean isEncrypt) {
        return;
    }

    /**
     * 设置上传ip地址（无效果）
     *
     * @param ip
     */
    @Deprecated
    public static void setIp(String ip) {
        return;
    }

    /**
     * 记录点击事件
     *
     * @param id
     */
    public static void onEvent(String id) {
        CloudAtlasImpl.onEvent(id);
    }

    /**
     * 记录点击事件
     *
     * @param id
     */
    public static void onEvent(String id, String info) {
        CloudAtlasImpl.onEvent(id, info);
    }

    /**
     * 记录点击事件
     *
     * @param id
     */
    public static void onEvent(String id, Map<String, String> map) {
        CloudAtlasImpl.onEvent(id, map);
    }

    /**
     * 记录点击事件
     *
     * @param id     事件名称
     * @param mapper 各维度统计值
     * @param value  数值
     */
    public static void onEvent(String id, Map<String, String> mapper, int value) {
        CloudAtlasImpl.onEvent(id, mapper, value);
    }

    /**
     * 开启异常详情的捕获.
     */
    public static void addExceptionHandler() {
        // Only ever sets the flag to true. No method here resets it, so detail capture stays on
        // for the rest of the process.
        CloudAtlasExceptionCatcher.CAPTURE_EXCEPTION_DETAIL = true;
    }

    /**
     * 上报错误信息
     *
     * @param type 错误信息
     */
    public static void reportError(String type) {
        CloudAtlasImpl.reportError(type);
    }

    /**
     * 上报异常
     *
     * @param t the exception to log
     */
    public static void reportError(Throwable t) {
        // The Throwable overload passes a fixed first argument of 1 to CloudAtlasImpl, while the
        // String overload uses a different one-argument method.
        CloudAtlasImpl.reportError(1, t);
    }

    /**
     * 设置错误回调类
     *
     * @param callback
     */
    public static void setErrorCallback(CloudAtlasErrorCallback callback) {
        CloudAtlasImpl.setErrorCallback(callback);
    }

    /**
     * 设置是否开启Log打印
     */
    public static void setLogEnabled(boolean isEnabled) {
        // Handled by LogProxy, the same logger that initWithAppkey writes its warning through.
        LogProxy.setIsLogEnabled(isEnabled);
    }

    /**
     * 设置GL context（无效果）
     */
    public static void setOpenGLContext(GL10 gl) {
        return;
    }

    /**
     * 设置是否检查设备（无效果）
     *
     * @param isCheck
     */
    public static void setCheckDevice(boolean isCheck) {
        return;
    }

    /**
     * 切换环境
     *
     * @param envType 目标环境
     */
    public static void switchEnv(ENV_TYPE envType) {
        CloudAtlasImpl.switchEnv(envType);
    }

    /**
     * 配置日志回调接口
     */
    public static void setLogger(ILogInterface logger) {
        // Replaces the logger inside LogProxy, so later LogProxy calls from every class in the SDK
        // go to it.
        LogProxy.setLogger(logger);
    }

    /**
     * 配置渠道号
     */
    public static void setChannelId(String channelId) {
        // Forwarded unchanged to CloudAtlasImpl.
        CloudAtlasImpl.setChannelId(channelId);
    }
}
