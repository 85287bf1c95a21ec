/*
 * Process-wide holder that an Android Application hands its lifecycle calls to. It keeps the
 * application, plus a context stored statically by attachBaseContext. It exposes DAO lookups,
 * default-preference accessors for account, login, version and privacy state, and one-time setup
 * of logging, image loading and third-party login. Most static helpers read that context, so
 * attachBaseContext must run before them and before setupDatabase. onCreate splits start-up work
 * into three stages run by AppStartDelegate, and foreground and top-activity queries are also
 * forwarded to it.
 */
package com.nd.pptshell;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.nd.cloudatlas.CloudAtlas;
import com.nd.pptshell.appstart.AppConfigManager;
import com.nd.pptshell.appstart.AppStartDelegate;
import com.nd.pptshell.collection.util.UserUtil;
import com.nd.pptshell.commonsdk.db.DbManager;
import com.nd.pptshell.dao.LinkInfo;
import com.nd.pptshell.dao.LinkInfoDao;
import com.nd.pptshell.dao.PPTCourseDownloadInfo;
import com.nd.pptshell.dao.PPTCourseDownloadInfoDao;
import com.nd.pptshell.dao.Picturebean;
import com.nd.pptshell.dao.PicturebeanDao;
import com.nd.pptshell.dao.TransferRecordInfo;
import com.nd.pptshell.dao.TransferRecordInfoDao;
import com.nd.pptshell.thirdLogin.ThirdsInit;
import com.nd.pptshell.thirdLogin.UsManagerHelper;
import com.nd.pptshell.util.CommonUtils;
import com.nd.pptshell.util.DateUtil;
import com.nd.pptshell.util.FilePathUtils;
import com.nd.pptshell.util.Log;
import com.nd.pptshell.util.LogStorage;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.content.CsManager;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.squareup.leakcanary.RefWatcher;
import com.umeng.socialize.Config;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class App implements PPTShellAppInterface {
    private static final String Tag = App.class.getSimpleName();
    private Application mApplication;
    /**
     * Created by the first InstanceApp call and returned by getApp; null until then.
     */
    private static App mApp = null;
    private RefWatcher refWatcher;//LeakCanary

    private AppService appService;

    private App(Application application) {
        this.mApplication = application;
    }

    /**
     * 单一实例
     */
    public static App InstanceApp(Application application) {
        // Double-checked creation: only the first call builds the instance, and later calls return
        // it and ignore their argument.
        if (mApp == null) {
            synchronized (App.class) {
                if (mApp == null) {
                    mApp = new App(application);
                }
            }
        }
        return mApp;
    }

    public void setupDatabase() {
        // Relies on the static context, so attachBaseContext must have run first.
        DbManager.init(mContext);
    }

    public LinkInfoDao getLinkInfoDao() {
        // Each DAO getter asks DbManager for the DAO registered under the entity class and casts
        // it to the matching DAO type.
        return (LinkInfoDao) DbManager.getDao(LinkInfo.class);
    }

    public PicturebeanDao getUploadedPictureDao() {
        return (PicturebeanDao) DbManager.getDao(Picturebean.class);
    }

    public PPTCourseDownloadInfoDao getPPTCourseDownloadDao() {
        return (PPTCourseDownloadInfoDao) DbManager.getDao(PPTCourseDownloadInfo.class);
    }

    public TransferRecordInfoDao getTransferRecordDao() {
        return (TransferRecordInfoDao) DbManager.getDao(TransferRecordInfo.class);
    }

    @Override
    public void onTerminate() {
    }

    @Override
    public void onLowMemory() {

    }

    /**
     * Application被装载时调用Context到mContext中
     */
    @Override
    public void attachBaseContext(Context base) {
        // Kept in a static field so that static helpers such as getPreferences and context() can
        // reach it without an instance.
        mContext = base;
    }

    public void initUmeng() {
        // Turns on the SDK debug flag, then initialises third-party login with the key set from
        // AppConfigManager.
        Config.DEBUG = true;
        ThirdsInit.init(context(), AppConfigManager.getInstance().getThirdKeyConfig());
    }

    /**
     * 获取系统的当前亮度
     */
    public int getScreenBrightness() {
        // Stays 0 when the setting cannot be read, because the exception is only printed.
        int nowBrightnessValue = 0;
        try {
            nowBrightnessValue = android.provider.Settings.System.getInt(
                    mContext.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return nowBrightnessValue;
    }

    /**
     * 程序是否在前台运行
     *
     * @return true表示在前台，false表示在后台
     */
    public boolean isAppInForeground() {
        return AppStartDelegate.getInstance().isAppInForeground();
    }

    /**
     * Shared by every static helper; null until attachBaseContext runs.
     */
    private static Context mContext;

    public static synchronized App getApp() {
        return mApp;
    }

    public static synchronized Context context() {
        return mContext;
    }

    public static SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(mContext);
    }

    public static void setAccount(String account) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString("account", account);
        editor.apply();
        // apply updates the in-memory preferences at once, so getAccount already returns the new
        // value here and UserUtil receives it.
        UserUtil.setAccount(getAccount());
    }

    public static String getAccount() {
        // Defaults to an empty string, unlike nickname and last account, which default to null.
        return getPreferences().getString("account", "");
    }

    public static void setNickName(String nickName) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString("nickname", nickName);
        editor.apply();
    }

    public static String getNickName() {
        return getPreferences().getString("nickname", null);
    }

    public static void setHeadIcon(String headIconUrl) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString("headiconurl", headIconUrl);
        editor.apply();
    }

    public static Observable<String> getHeadIcon() {
        // flatMap defers the lookup so it runs at subscription time on the io scheduler rather
        // than when getHeadIcon is called.
        return Observable.just(null).flatMap(new Func1<Object, Observable<String>>() {
            @Override
            public Observable<String> call(Object o) {
                String headIconUrl;
                CurrentUser currentUser = UsManagerHelper.getUcNotChecked().getCurrentUser();
                // With a signed-in user, the avatar URL from CsManager is emitted. With none, the
                // stored headiconurl is emitted, or an empty string if nothing was saved.
                if (currentUser != null) {
                    headIconUrl = CsManager.getRealAvatar(currentUser.getUserId(), null, 160);
                    return Observable.just(headIconUrl);
                }
                headIconUrl = App.getPreferences().getString("headiconurl", "");
                return Observable.just(headIconUrl);
            }
        }).subscribeOn(Schedulers.io());
    }

    public static void setLogin(boolean hasLogin) {
        if (hasLogin) {
            // Assumes a current user exists when hasLogin is true; its id is reported to
            // CloudAtlas before the flag is saved.
            String uid = String.valueOf(UsManagerHelper.getUcNotChecked().getCurrentUser().getUserId());
            CloudAtlas.onProfileSignIn(uid);
        } else {
            CloudAtlas.onProfileSignOff();
        }
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putBoolean("hasLogin", hasLogin);
        editor.apply();
    }

    public static boolean isLogin() {
        // Reports only the saved flag and does not check the current user.
        return getPreferences().getBoolean("hasLogin", false);
    }


    public static void saveThirdLoginType(String loginType) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString("thirdLoginType", loginType);
        editor.apply();
    }

    public static String readThirdLoginType() {
        return getPreferences().getString("thirdLoginType", "");
    }

    /**
     * 版本id
     */
    public static void setVersionId(int versionId) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putInt("version_id", versionId);
        editor.apply();
    }

    public static int getVersionId() {
        // -1 means no version id has been saved yet.
        return getPreferences().getInt("version_id", -1);
    }

    public static void setRememberAccount(boolean isRep) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putBoolean("isRememberAccount", isRep);
        editor.apply();
    }

    public static boolean isRememberAccount() {
        return getPreferences().getBoolean("isRememberAccount", false);
    }

    public static void setLastAccount(String account) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString("lastAccount", account);
        editor.apply();
    }

    public static String getLastAccount() {
        return getPreferences().getString("lastAccount", null);
    }

    @Override
    public void onCreate() {
        // Start-up runs in three stages. initInMain runs synchronously on the calling thread,
        // initInThread on an io worker, and initDelay on the main thread 300 ms later. The io
        // stage and the delayed stage are not ordered against each other.
        AppStartDelegate.getInstance().initInMain();
        Schedulers.io().createWorker().schedule(new Action0() {
            @Override
            public void call() {
                AppStartDelegate.getInstance().initInThread();
            }
        });
        AndroidSchedulers.mainThread().createWorker().schedule(new Action0() {
            @Override
            public void call() {
                AppStartDelegate.getInstance().initDelay();
            }
        }, 300, TimeUnit.MILLISECONDS);
    }

    /**
     * 初始化日志
     */

    public void initLogStatus() {
        // Passes the log directory, the build date, the version as "name (code)", the device as
        // "model(system version)" and the installation id.
        LogStorage.getInstance()
                .init(FilePathUtils.LOG_RECORD_PATH,
                        CommonUtils.getBuildDateAsString(mApplication, DateUtil.NOW_TIME_SEC),
                        CommonUtils.getCurrentVersionName(mApplication) + " (" + CommonUtils.getCurrentVersion(mContext) + ")",
                        CommonUtils.getDeviceModelName() + "(" + CommonUtils.getSystemVersion() + ")",
                        CommonUtils.getInstallationId());
        // Set after LogStorage is initialised, limiting output to INFO and above.
        Log.setLevel(Log.Level.INFO);
    }

    public WeakReference<Activity> getTopActivity() {
        return AppStartDelegate.getInstance().getTopActivity();
    }

    public RefWatcher getRefWatcher() {
        return refWatcher;
    }

    public void setRefWatcher(RefWatcher refWatcher) {
        this.refWatcher = refWatcher;
    }

    public AppService getAppService() {
        return appService;
    }

    public void setAppService(AppService appService) {
        this.appService = appService;
    }

    public void initImageLoaderConfig(Context context){
        // RGB_565 stores two bytes per pixel with no alpha channel, half the memory of ARGB_8888.
        DisplayImageOptions options = new DisplayImageOptions.Builder()//默认配置
                .bitmapConfig(Bitmap.Config.RGB_565)//设置图片的解码类型
                .build();

        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
        // WeakMemoryCache holds bitmaps through weak references, so the garbage collector can
        // reclaim them under memory pressure.
        config.memoryCache(new WeakMemoryCache())
                .defaultDisplayImageOptions(options);
        ImageLoaderConfiguration configuration = config.build();

        // ImageLoader is a singleton and must be initialised like this before it displays any
        // image.
        ImageLoader.getInstance().init(configuration);
    }

    public static boolean isGooglePackage() {
        Context context = context();
        // Returns false before attachBaseContext has set the context.
        if (context == null) {
            return false;
        }
        // Exact match on the package name, so any other package id yields false.
        return context.getPackageName().equals("com.nd.pptshell.g");
    }

    public boolean isAgreePrivacy() {
        return App.getPreferences().getBoolean("is_agree_privacy", false);
    }

    /**
     * 设置是否同意隐私条款,同时把version_code重置为-1
     */
    public void setAgreePrivacy(boolean isAgreePrivacy) {
        // Two separate edits, each applied on its own: first the agreement flag, then version_code
        // reset to -1.
        App.getPreferences()
                .edit()
                .putBoolean("is_agree_privacy", isAgreePrivacy)
                .apply();
        App.getPreferences()
                .edit()
                .putInt("version_code", -1)
                .apply();
    }

    /**
     * 是否需要显示隐私条款。参考两个字段：is_agree_privacy 和 version_code
     */
    public boolean isNeedShowPrivacy() {
        // True when is_agree_privacy has never been stored.
        boolean isFirstRun = !App.getPreferences().contains("is_agree_privacy");
        if (!isFirstRun) {
            int verCode = App.getPreferences().getInt("version_code", -1);
            // Only a stored version_code below -1 forces the prompt again. After setAgreePrivacy
            // the value is -1, so the result is false whether the user agreed or declined.
            if (verCode < -1) {
                isFirstRun = true;
            }
        }
        return isFirstRun;
    }
}
