/*
 * Provides static hooks for an application's lifecycle callbacks that start and stop the app
 * factory. onCreate checks which process it runs in and, outside the IM secondary process, creates
 * an AppDelegate and then builds an AppFactoryConfig wired with concrete web view, HTTP, status
 * bar, RN and executor implementations. It then checks the component map and the current language,
 * picks the entries for that language and hands them to AppfactoryMock.init. onTerminate tears the
 * factory down and releases the delegate created by onCreate, and onConfigurationChanged forwards
 * locale changes to ProtocolUtils.
 */
package com.nd.smartcan.mockbase;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.module.improc.ImProcUtils;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.AppFactoryConfig;
import com.nd.smartcan.appfactory.component.ComponentEntry;
import com.nd.smartcan.appfactory.delegate.IAppCertificate;
import com.nd.smartcan.appfactory.extend.impl.ShareExecutorsImp;
import com.nd.smartcan.appfactory.rn.impl.RnForApfImp;
import com.nd.smartcan.appfactory.rn.impl.RnForPrivateMethodImp;
import com.nd.smartcan.appfactory.script.webkit.impl.ApfInitHttpImp;
import com.nd.smartcan.appfactory.script.webkit.impl.HttpDownloadUtilImp;
import com.nd.smartcan.appfactory.script.webkit.impl.StatusBarUtilsImp;
import com.nd.smartcan.appfactory.script.webkit.impl.WebViewJsInterfaceImp;
import com.nd.smartcan.appfactory.script.webkit.impl.WebViewUtilsImp;
import com.nd.smartcan.appfactory.script.webkit.impl.WebviewForH5AppManagerImp;
import com.nd.smartcan.appfactory.utils.ConfigUtils;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.frame.AppDelegate;

import java.util.HashMap;
import java.util.List;

public class MockClassDelegate {
    static private final String TAG = "ContainerApplication";
    private static Handler mHandler = new Handler();
    /**
     * Shared static state written by onCreate and read by onTerminate.
     */
    private static AppDelegate mAppDelegate;

    public MockClassDelegate() {
		if(Boolean.FALSE){System.out.println(Hack.class);}
    }

    /**
     * 容器启动时初始化application
     *
     * @param context     上下文
     * @param certificate 证书对象
     */
    public static void onCreate(Application context, IAppCertificate certificate, HashMap<String, List<ComponentEntry>> componentEntriesMap) {
        // In the IM secondary process nothing is initialized, and mAppDelegate keeps whatever
        // value it had.
        boolean isImPorc = ImProcUtils.isCurProcBelongToIMSecondProc(context);
        Log.w(TAG, "当前进程是否属于 isCurProcBelongToIMSecondProc  " + isImPorc);
        if (!isImPorc) { // 非IM的进程，初始化APF
            mAppDelegate = new AppDelegate(context, false);
            // 初始化应用工厂
            afterCreate(context, componentEntriesMap);
        }
    }


    /**
     * application的oncreate之后执行
     *
     * @param context             上下文
     * @param componentEntriesMap 应用组件集合列表
     **/
    private static void afterCreate(Context context, HashMap<String, List<ComponentEntry>> componentEntriesMap) {
        // The config is built before the input checks below, so it is created even when they then
        // throw.
        final AppFactoryConfig apfConfig = new AppFactoryConfig.Builder(context)
                .WebviewForH5AppManager(new WebviewForH5AppManagerImp())
                .WebViewJsInterface(new WebViewJsInterfaceImp())
                .ApfInitHttp(new ApfInitHttpImp())
                .HttpDownloadUtil(new HttpDownloadUtilImp())
                .WebViewUtils(new WebViewUtilsImp())
                .StatusBarUtils(new StatusBarUtilsImp())
                .RnForApf(new RnForApfImp())
                .RnForPrivateMethod(new RnForPrivateMethodImp())
                .ShareExecutors(new ShareExecutorsImp())
                .build();

        // A null or empty map throws out of onCreate after mAppDelegate has already been assigned.
        if (componentEntriesMap == null || componentEntriesMap.isEmpty()) {
            throw new IllegalStateException("componentEntryMap为空不合法");
        }

        // 获取当前语言
        final String curLang = AppFactory.instance().getLangBeforeInit(context);
        Log.i(TAG, "应用工厂初始化前，先获取应用当前语言环境 ： " + curLang);
        // A null or empty language aborts startup with an exception instead of initializing with
        // no locale.
        if (TextUtils.isEmpty(curLang)) {
            throw new IllegalStateException("无法获取应用当前语言");
        }
        Log.i(TAG, "执行新应用工厂初始化方法，从map中获取配置项");
        // ConfigUtils picks the component list for curLang from the map; a null result is
        // acceptable, because init skips registration when the list is null.
        AppfactoryMock.init(apfConfig, ConfigUtils.getComponentEntries(componentEntriesMap, curLang));
    }

    /**
     * 退出容器或应用时
     */
    public static void onTerminate() {
        // mAppDelegate is only set when onCreate ran in a non-IM process; otherwise there is
        // nothing to release.
        AppFactory.instance().onDestroy();
        if (mAppDelegate != null) {
            mAppDelegate.release();
        }
    }

    /**
     * 低内存
     */
    public static void onLowMemory() {
    }

   
	/**
     * 在应用开启，新配置变化的时候，preferencesLanguage配置
     */
    public static void onConfigurationChanged(Configuration newConfig) {
        // Delegates the locale update to ProtocolUtils.
        ProtocolUtils.configurationLocalChange(newConfig);
    }
 }
