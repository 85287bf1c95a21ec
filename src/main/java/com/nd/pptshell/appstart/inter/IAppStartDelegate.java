/*
 * Startup hooks an application delegate implements: context-taking calls for before-create, create
 * and all-process setup, context-free calls for main-thread, background-thread, initUC, locale and
 * delayed setup, plus onTerminate and onLowMemory.
 */
package com.nd.pptshell.appstart.inter;

import android.content.Context;

public interface IAppStartDelegate {

    /**
     * onCreate 之前执行的初始化方法
     */
    void beforeCreate(Context ctx);

    /**
     * Create 初始化方法
     */
    void onCreate(Context ctx);

    /**
     * 主线程执行的初始化方法
     */
    void initInMain();

    /**
     * 在新线程中启动的初始化方法
     */
    void initInThread();

    /**
     * 初始化 UC
     */
    void initUC();

    /**
     * 初始化 语言配置
     */
    void initLocale();

    /**
     * 在所有的进程都会启动的初始化方法
     */
    void onCreateAllProcess(Context ctx);

    /**
     * 延时加载的资源
     */
    void initDelay();

    void onTerminate();

    void onLowMemory();
}
