/*
 * Runs the application's startup stages and tracks which screens are visible, through a lazily
 * created singleton. onCreate must run before any other instance method, because it stores the
 * context and registers the lifecycle callbacks that the other methods read. The init stages then
 * run. beforeCreate stamps the start time and initInMain stamps the end time, and initInThread
 * reports both. The inner callbacks keep a map of started screens, keyed by class name, to post
 * foreground and background events on the EventBus. They also keep resume and pause counters that
 * answer isAppInForeground.
 */
package com.nd.pptshell.appstart;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.liulishuo.filedownloader.DownloadController;
import com.nd.android.sdp.common.photoviewpager.iml.ImageLoaderIniter;
import com.nd.android.smartcan.vorg.VORGManager;
import com.nd.pptshell.App;
import com.nd.pptshell.adhoc.util.AdhocHelper;
import com.nd.pptshell.appstart.inter.IAppStartDelegate;
import com.nd.pptshell.collection.util.NetworkUtil;
import com.nd.pptshell.collection.util.UserUtil;
import com.nd.pptshell.common.base.BaseActivity;
import com.nd.pptshell.event.AutoConnectEvent;
import com.nd.pptshell.event.FeedbackMsgReadEvent;
import com.nd.pptshell.event.IntoBackEvent;
import com.nd.pptshell.event.IntoFrontEvent;
import com.nd.pptshell.experience.domain.common.UserTaskConfig;
import com.nd.pptshell.global.GlobalParams;
import com.nd.pptshell.localeconfig.LocaleAnalysis;
import com.nd.pptshell.localeconfig.LocaleUtils;
import com.nd.pptshell.localeconfig.bean.LocaleSpKey;
import com.nd.pptshell.ocr.Constant;
import com.nd.pptshell.ocr.dependency.DependencyMgr;
import com.nd.pptshell.ocr.dependency.OcrDependency;
import com.nd.pptshell.slidemenu.update.DownPresenter;
import com.nd.pptshell.slidemenu.update.DownloadRepository;
import com.nd.pptshell.thirdLogin.ThirdsServer;
import com.nd.pptshell.tools.collection.DataAnalysisHelper;
import com.nd.pptshell.tools.ocr.OcrDependencyImpl;
import com.nd.pptshell.toolsetting.common.ToolAttrManager;
import com.nd.pptshell.toolsetting.inter.IToolAttrModel;
import com.nd.pptshell.toolsetting.inter.ToolAttrListener;
import com.nd.pptshell.toolsetting.model.EraserToolAttrModel;
import com.nd.pptshell.toolsetting.model.GlassToolAttrModel;
import com.nd.pptshell.toolsetting.model.LightToolAttrModel;
import com.nd.pptshell.toolsetting.model.PenToolAttrModel;
import com.nd.pptshell.toolsetting.model.SportLightToolAttrModel;
import com.nd.pptshell.util.AppUtils;
import com.nd.pptshell.util.BuglyUtils;
import com.nd.pptshell.util.CloudAtlasUtils;
import com.nd.pptshell.util.ConstantUtils;
import com.nd.pptshell.util.CustomActivityOnCrash;
import com.nd.pptshell.util.FilePathUtils;
import com.nd.pptshell.util.Log;
import com.nd.pptshell.util.PreferenceUtil;
import com.nd.pptshell.util.SwitchLanguageUtil;
import com.nd.pptshell.videoeditor.VideoEditorConstants;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.UCManagerConfiguration;
import com.nd.smartcan.appfactory.script.webkit.WebViewActivity;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.facebook.FacebookSdk;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AppStartDelegate implements IAppStartDelegate {
    private static final String Tag = "IAppStartDelegate";
    private static AppStartDelegate instance;

    private Context mContext;
    private MyActivityLifecycleCallbacks mActivityLifecycleCallbacks;

    /**
     * Keyed by Activity.getLocalClassName, so several started instances of one class share a
     * single entry; only the map's size is read, to detect the first start and the last stop.
     */
    private HashMap<String, WeakReference<Activity> > mActivityList;
    private WeakReference<Activity> mTopActivity;
    private OcrDependency mOcrDependency;
    /**
     * Begin is set in beforeCreate and end in initInMain; initInThread passes both to the start
     * event, and end stays 0 until initInMain has run.
     */
    private long mStartupBeginTime, mStartupEndTime;

    /**
     * Checks for null again inside the class lock, so two threads racing here build only one
     * object.
     */
    public static AppStartDelegate getInstance() {
        if (instance == null) {
            synchronized (AppStartDelegate.class) {
                if (instance == null) {
                    instance = new AppStartDelegate();
                }
            }
        }
        return instance;
    }

    private AppStartDelegate() {
        // 私有构造函数
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    
    @Override
    public void beforeCreate(Context base) {
        Log.d("#####", "Application Start!!!!");  
        mStartupBeginTime = System.currentTimeMillis();
    }
    
    @Override
    public void onCreate(Context context) {
        // The cast below assumes the given context is the Application itself, and every later
        // stage reads mContext set here.
        mContext = context;
        mActivityList = new HashMap<>();
        mActivityLifecycleCallbacks = new MyActivityLifecycleCallbacks();
        ((Application)mContext).registerActivityLifecycleCallbacks(mActivityLifecycleCallbacks);
    }

    /**
     * Only handles the secondary processes: the adhoc process returns at once, and the
     * filedownloader process swaps the download notification style; in any other process nothing
     * is done.
     */
    @Override
    public void onCreateAllProcess(Context context) {
        // 广播接受进程中特殊处理.
        if (AdhocHelper.isRunAdhocProcess(context)) {
            Log.d("######", "Application On 'adhoc' Process!!!");
            return;
        }
        
        // 更换filedownloader的notification样式
        if (AdhocHelper.isRunProcess(context, "filedownloader")) {
            Log.d("######", "Application On 'filedownloader' Process!!!");
            DownloadController.replaceDownloaderNotification(context);
            return;
        }
    }
    
    @Override
    public void onTerminate() {
        // Forwards to App first, then unregisters the callbacks registered in onCreate.
        App.getApp().onTerminate();
        ((Application)mContext).unregisterActivityLifecycleCallbacks(mActivityLifecycleCallbacks);
    }

    @Override
    public void onLowMemory() {
        App.getApp().onLowMemory();
    }
    
    @Override
    public void initLocale() {
        BuglyUtils.init(mContext);
        
        long newstart = System.currentTimeMillis();
        // Two distinct FilePathUtils classes, from different packages, are both set up with the
        // same context.
        FilePathUtils.init(mContext);
        com.nd.pptshell.common.util.FilePathUtils.init(mContext);

        CustomActivityOnCrash.install(mContext);
        // Each timed step resets newstart and logs the milliseconds it took.
        Log.d(Tag + "######", "CustomActivityOnCrash：" + (System.currentTimeMillis() - newstart));
        
        // 实例化语言分析配置
        newstart = System.currentTimeMillis();
        LocaleAnalysis.getInstance().init(mContext);
        Log.d("######", "LocaleAnalysis启动耗时：" + (System.currentTimeMillis() - newstart));
        
        newstart = System.currentTimeMillis();
        CloudAtlasUtils.init(mContext);        
        Log.d(Tag + "######", "CloudAtlasUtils：" + (System.currentTimeMillis() - newstart));
    }

    @Override
    public void initUC() {
        // If the first login throws, the account manager is initialised with its default
        // configuration and the login is retried once; an exception from the retry is not caught
        // and leaves this method.
        try {
            ThirdsServer.getInstance().awsLogin(mContext);
        } catch (Exception e) {
            e.printStackTrace();
            UCManager.getInstance().init(UCManagerConfiguration.createDefault());
            ThirdsServer.getInstance().awsLogin(mContext);
        }

        // The virtual organisation comes from the current locale state; when it is null or empty,
        // the VORG manager is left untouched.
        String VORG = LocaleAnalysis.getInstance().getCurrentState().VIRTUAL_ORG;
        if (!TextUtils.isEmpty(VORG)) {
            VORGManager.getInstance().initVORGManager(VORG);
            VORGManager.getInstance().setBaseUrl(LocaleAnalysis.getInstance().getCurrentState().UCLogin_UCVORGBaseUrl);
            VORGManager.getInstance().setLoginOnVORG(true);
        }
    }
    
    @Override
    public void initInMain() {
        long newstart = System.currentTimeMillis();
        App.getApp().setupDatabase();
        Log.d("IAppStartDelegate" + "######", "数据库初始化时间：" + (System.currentTimeMillis() - newstart));
        
        newstart = System.currentTimeMillis();
        // Saves the current screen brightness under the OriginalBrightness preference key.
        PreferenceUtil.setValue(mContext,
                "OriginalBrightness",
                App.getApp().getScreenBrightness());
        AppUtils.init(mContext);
        Log.d("IAppStartDelegate" + "######", "OriginalBrightness：" + (System.currentTimeMillis() - newstart));
        
        newstart = System.currentTimeMillis();
        SwitchLanguageUtil.changeLanguage(mContext);
        Log.d("IAppStartDelegate" + "######", "SwitchLanguageUtil：" + (System.currentTimeMillis() - newstart));

        newstart = System.currentTimeMillis();
        LocaleAnalysis.getInstance().initBasedConfig();
        Log.d("IAppStartDelegate" + "######", "LocaleAnalysis.getInstance().initBasedConfig：" + (System.currentTimeMillis() - newstart));
        
        newstart = System.currentTimeMillis();
        // Runs after initBasedConfig and takes OrgName from the locale state current at this
        // point.
        UserTaskConfig.init(ConstantUtils.USER_TASK_APP_ID, LocaleAnalysis.getInstance().getCurrentState().OrgName, false);
        Log.d("IAppStartDelegate" + "######", "UserTaskConfig：" + (System.currentTimeMillis() - newstart));

        newstart = System.currentTimeMillis();
        DataAnalysisHelper.getInstance().init(mContext);
        Log.d("IAppStartDelegate" + "######", "DataAnalysisHelper：" + (System.currentTimeMillis() - newstart));
        
        newstart = System.currentTimeMillis();
        UserUtil.setAccount(App.getAccount());
        Log.d("IAppStartDelegate" + "######", "setAccount：" + (System.currentTimeMillis() - newstart));

        // 是否需要自动连接
        String linkInfo = LocaleUtils.getInstance(mContext).getString(LocaleSpKey.AUTO_CONNECT_INFO);
        // One-shot hand-off: the saved link info is cleared to an empty string before posting, so
        // it triggers a single auto-connect; the sticky post keeps the event for subscribers that
        // register later.
        if (!TextUtils.isEmpty(linkInfo)) {
            LocaleUtils.getInstance(mContext).putString(LocaleSpKey.AUTO_CONNECT_INFO, "");
            EventBus.getDefault().postSticky(new AutoConnectEvent(linkInfo));
        }

        // The logged total is measured from beforeCreate, e.g. begin 1000 and end 3500 logs 2500.
        mStartupEndTime = System.currentTimeMillis();
        Log.v(Tag + "######", "App Started：" + (mStartupEndTime - mStartupBeginTime));

        Log.v(Tag, "============================================== ");
        Log.w(Tag, "============================================== ");
        Log.i(Tag, "============================================== ");
        Log.e(Tag, "============================================== ");
    }
    
    @Override
    public void initInThread() {
        App.getApp().initUmeng();
        App.getApp().initLogStatus();
        initX5();
        ImageLoaderIniter.INSTANCE.init();
        DownloadController.init(mContext);
        DownloadController.deletePreviewCache();
        FacebookSdk.sdkInitialize(mContext);
        // Laser shortcut support defaults to true when the enableLaserOptions preference has never
        // been saved.
        GlobalParams.isSupportShortcutLaser = PreferenceUtil.getValue(mContext, "enableLaserOptions", true);
        // 正式事件统计
        DataAnalysisHelper.getInstance().eventStart(mStartupBeginTime, mStartupEndTime
                , NetworkUtil.getIp(mContext), NetworkUtil.getSimCarrierName(mContext));
        
        // 更新事件统计
        int currentVersionId = 5;
        // A stored id of -1 is replaced by the current id without any event, so the comparison
        // below then matches.
        if (App.getVersionId() == -1) {
            App.setVersionId(currentVersionId);
        }

        // A differing stored id reports an update that carries the old id, then stores the new
        // one: a stored 4 posts eventUpdate(4) and saves 5, and the next start sees 5 and posts
        // nothing.
        if (currentVersionId != (App.getVersionId())) {
            DataAnalysisHelper.getInstance().eventUpdate(App.getVersionId());
            App.setVersionId(currentVersionId);
        }
    }
    
    @Override
    public void initDelay() {
        App.getApp().initImageLoaderConfig(mContext);
        mOcrDependency = new OcrDependencyImpl();
        DependencyMgr.getInstance().register(Constant.OCR_DEPENDENCY, mOcrDependency);
        VideoEditorConstants.init(mContext);
        // The listener's registerTools builds a fresh list of five tool attribute models in the
        // order pen, eraser, light, glass, SportLight.
        ToolAttrManager.getInstance(mContext).initToolAttrs(new ToolAttrListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public List<IToolAttrModel> registerTools() {
                List<IToolAttrModel> toollist = new ArrayList<>();
                toollist.add(new PenToolAttrModel());
                toollist.add(new EraserToolAttrModel());
                toollist.add(new LightToolAttrModel());
                toollist.add(new GlassToolAttrModel());
                toollist.add(new SportLightToolAttrModel());
                return toollist;
            }
        });

        LocaleUtils.getInstance(mContext).cacheFromRemote();
        
        // 灰度升级
        DownPresenter dpresenter = new DownPresenter(DownloadRepository.getInstance(mContext));
        // Builds a presenter over the download repository to check whether a gray upgrade task has
        // completed.
        dpresenter.checkGrayTaskComplete();
    }

    /**
     * Calls preInit only when the X5 core is not yet initialised; any exception is logged and
     * swallowed, so the rest of initInThread still runs.
     */
    private void initX5() {
        try{
            QbSdk.initX5Environment(mContext, null);
            if (!QbSdk.isTbsCoreInited()) {
                QbSdk.preInit(mContext);
            }
        } catch (Exception e) {
            Log.d("######", "X5内核初始化失败：", e);
            e.printStackTrace();
        }
    }

    /**
     * Relies on onCreate having created the callbacks.
     */
    public boolean isAppInForeground(){
        return mActivityLifecycleCallbacks.isAppInForegroud();
    }
    
    /**
     * Holds the activity last resumed; it is null before the first resume, and its referent can be
     * cleared once the activity is collected.
     */
    public WeakReference<Activity> getTopActivity() {
        return mTopActivity;
    }
    
    /**
     * Only BaseActivity and WebViewActivity screens feed the foreground and background events,
     * while the resume and pause counters count every activity.
     */
    private class MyActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks{
        private int resumed;
        private int paused;
        
        private MyActivityLifecycleCallbacks() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }
        @Override
        public void onActivityStarted(Activity activity) {
            if(activity instanceof BaseActivity || activity instanceof WebViewActivity){
                // The stored value is never read; an entry exists only so the map's size counts
                // started screens, and the first one posts IntoFrontEvent.
                mActivityList.put(activity.getLocalClassName(), mTopActivity);
                if (mActivityList.size() == 1) {
                    EventBus.getDefault().post(new IntoFrontEvent());
                }
            }
        }
        @Override
        public void onActivityResumed(Activity activity) {
            ++resumed;
            mTopActivity = new WeakReference<>(activity);
        }
        @Override
        public void onActivityPaused(Activity activity) {
            ++paused;
        }
        @Override
        public void onActivityStopped(Activity activity) {
            if(activity instanceof BaseActivity || activity instanceof WebViewActivity){
                // Removing the last entry posts IntoBackEvent; stopping a WebViewActivity also
                // posts a sticky FeedbackMsgReadEvent(false).
                mActivityList.remove(activity.getLocalClassName());
                if(mActivityList.size() == 0){
                    EventBus.getDefault().post(new IntoBackEvent());
                }
                if (activity instanceof WebViewActivity) {
                    EventBus.getDefault().postSticky(new FeedbackMsgReadEvent(false));
                }
            }
        }
        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
        @Override
        public void onActivityDestroyed(Activity activity) {
        }
        /**
         * True while more resumes than pauses have been seen, e.g. 3 resumed and 2 paused means
         * one activity is currently resumed.
         */
        public boolean isAppInForegroud(){
            return (resumed > paused);
        }
    }
}
