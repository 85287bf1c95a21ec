/*
 * Drives the splash screen. onCreate registers a listener for the app factory's initial tasks;
 * when they finish, the listener applies any custom scheme URI and switches to the UI thread to
 * open the configured launcher page. goNextPage records success in a static flag, which onPause
 * reads to finish the splash once navigation has started. An unusable launcher URL instead shows a
 * dialog whose button closes the activity. The message and button arguments are string resource
 * ids handed to AlertDialog.Builder.
 */
package com.nd.pptshell.appstart;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import com.nd.android.smartcan.datacollection.DataCollection;
import com.nd.pptshell.titlebar.TitleBarUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.delegate.CustomSchemeURIUtil;
import com.nd.smartcan.appfactory.vm.InitialTaskManager;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.core.restful.LogHandler;

public class SplashActivityDelegate {
    private static final String TAG = "SplashActivityDelegate";
    /**
     * Shared across calls because every method here is static; goNextPage sets it, and onPause
     * clears it when it finishes the splash.
     */
    private static boolean isSuccessGoNext = false;

    public SplashActivityDelegate() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static void onCreate(Activity activity, int gotoNextPageMesage, int confirmMessage) {
        // 初始化任务
        Log.i("appPerformance", "动态换肤等待开始----------------------");
        // done runs even when some tasks did not finish, so navigation goes ahead after a warning.
        AppFactory.instance().setInitialTaskListener(new InitialTaskManager.IInitailTaskListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void done(boolean isAllDone) {
                Log.i("appPerformance", "IInitailTaskListener begin ----------------------");
                if (!isAllDone) {
                    Log.w(TAG, "Some initial task have not done");
                }
                // A null scheme URI keeps the normal launcher flow; otherwise the URI becomes the
                // scheme page the app factory opens.
                String customNextPath = CustomSchemeURIUtil.getSchemeUri(activity);
                if (customNextPath == null) {
                    Log.w(TAG, "Custom Scheme URI不合法,走正常流程!");
                } else {
                    AppFactory.instance().getApfExtendBusiness().getApfSchemeUri().setSchemePage(customNextPath);
                }
                // Navigation is posted to the main thread because goNextPage shows a dialog and
                // starts pages.
                activity.runOnUiThread(new Runnable() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void run() {
                        Log.i("appPerformance", "IInitailTaskListener runOnUiThread ----------------------");
                        goNextPage(activity, gotoNextPageMesage, confirmMessage);
                    }
                });
            }
        });
    }
    
    public static void onResume(Activity activity) {
    }
    
    public static void onPause(Activity activity) {
        // Finishes the splash only after a successful navigation, and resets the flag so a later
        // splash instance starts clean.
        if(isSuccessGoNext){
            Log.w("SplashActivity", "onPause finish self ");
            activity.finish();
            isSuccessGoNext = false;
        }
    }

    public static void onKeyDown(int keyCode, KeyEvent event) {
    }

    private static void goNextPage(final Activity activity, int gotoNextPageMesage, int confirmMessage) {
        Log.i("appPerformance", "动态换肤等待结束----------------------");
        AppFactory.instance().callTask(activity);
        // 从配置文件中获取对应的首页
        String launcherUrl = AppFactory.instance().getEnvironment("launcher");
        LogHandler.i(TAG, " launcherUrl value is " + launcherUrl);
        // An empty URL, or one the factory rejects as a page, falls through to the error dialog.
        if (!TextUtils.isEmpty(launcherUrl)
                && AppFactory.instance().isValidPageUrl(new PageUri(launcherUrl))) {
            isSuccessGoNext = true;
            //获取到闪屏页结束的时间
            DataCollection.stopMethodTracing(activity, "appFactoryPerformance","app_life_timesplash_end_gopage_next", ""+System.currentTimeMillis());
            // URLs starting with http or local are opened from the application context; all others
            // are opened from the activity itself.
            if (launcherUrl.startsWith("http") || launcherUrl.startsWith("local")) {
                AppFactory.instance().goPage(activity.getApplicationContext(), launcherUrl);
            } else {
                android.util.Log.d("#####", "准备跳转到主页:" + launcherUrl);
                AppFactory.instance().goPage(activity, launcherUrl);
            }
        } else {
            isSuccessGoNext = false;
            new AlertDialog.Builder(activity)
                    .setMessage(gotoNextPageMesage)
                    .setPositiveButton(confirmMessage, new DialogInterface.OnClickListener() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Dismissing and then finishing closes the splash, since no page was
                            // opened.
                            if (null != dialog) {
                                dialog.dismiss();
                            }
                            activity.finish();
                        }
                    }).create().show();
        }
        Log.w("appPerformance", " end SplashActivity " + " onPostExecute " + "\n" + "isSuccessGoNext: " + isSuccessGoNext
                + "\nlauncherUrl: " + launcherUrl);
    }
    
    public static void requestFullScreen(Activity activity) {
        TitleBarUtils.requestFullScreen(activity);
    }
}
