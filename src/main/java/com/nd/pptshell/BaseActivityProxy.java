/*
 * Acts as the helper that an activity hands its lifecycle, touch dispatch and dialog calls to. It
 * holds one reference for each kind of dialog it builds: progress, connecting, the two
 * connection-failure variants, account sync, write-settings and save-power. Most show methods
 * close or check their earlier dialog before building a new one. The proxy is registered on
 * EventBus from onStart until onDestroy, and it turns connection events into dialogs, mostly only
 * when its activity is the app's top activity. After a dialog decision it calls a public
 * no-argument method of the same event name on the activity. Static flags in ConstantUtils are
 * shared with the rest of the app and decide which analytics are sent and which dialog content and
 * buttons appear.
 */
package com.nd.pptshell;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.nd.pptshell.command.Command;
import com.nd.pptshell.common.base.AbsBaseActivityProxy;
import com.nd.pptshell.event.ActiveDisconnectByPcEvent;
import com.nd.pptshell.event.CloseMutexToolsEvent;
import com.nd.pptshell.event.ConnectFailureEvent;
import com.nd.pptshell.event.ConnectSuccessEvent;
import com.nd.pptshell.event.ConnectionInspectEvent;
import com.nd.pptshell.event.CreateLinkingEvent;
import com.nd.pptshell.event.GoToScanActEvent;
import com.nd.pptshell.event.NotifySavePowerDialogEvent;
import com.nd.pptshell.event.ReconnectEvent;
import com.nd.pptshell.event.ResponseErrorEvent;
import com.nd.pptshell.event.SavePowerStatusEvent;
import com.nd.pptshell.event.StartLinkEvent;
import com.nd.pptshell.event.Switch2UnConnectModeEvent;
import com.nd.pptshell.event.SwitchEvnEvent;
import com.nd.pptshell.event.UserSavePowerEvent;
import com.nd.pptshell.global.GlobalParams;
import com.nd.pptshell.localeconfig.LocaleUtils;
import com.nd.pptshell.socket.TalkWithServer;
import com.nd.pptshell.titlebar.TitleBarUtils;
import com.nd.pptshell.tools.collection.DataAnalysisHelper;
import com.nd.pptshell.tools.shortcutlaser.LongPressManager;
import com.nd.pptshell.ui.dialog.CustomDialog;
import com.nd.pptshell.ui.dialog.DialogBuilder;
import com.nd.pptshell.ui.dialog.IButton;
import com.nd.pptshell.ui.dialog.ITitle;
import com.nd.pptshell.util.ConstantUtils;
import com.nd.pptshell.util.Log;
import com.nd.pptshell.util.NetworkUtils;
import com.nd.pptshell.common.util.ScreenUtils;
import com.nd.pptshell.util.SwitchLanguageUtil;
import com.nd.pptshell.util.SystemBarTintManager;
import com.nd.pptshell.util.ToastHelper;
import com.nd.pptshell.view.dialog.DlgConnection;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.view.dialog.base.DialogLifeCycleManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action0;
import rx.schedulers.Schedulers;

/**
 * The host activity is mActivity, inherited from AbsBaseActivityProxy. Methods that touch windows,
 * resources or dialogs first check that it is non-null and not finishing.
 */
public class BaseActivityProxy extends AbsBaseActivityProxy {
    /**
     * Built from the runtime class name, so a subclass logs under its own simple name.
     */
    private String TAG = getClass().getSimpleName();
    /**
     * Decor view flags captured in onCreate. showSystemUI restores them with the light status bar
     * bit added; they stay 0 when the KitKat check is false.
     */
    private int showSystemUiVisibility;
    /**
     * The captured flags plus the fullscreen, hide-navigation, stable-layout and immersive-sticky
     * bits, applied by hideSystemUI.
     */
    private int hideSystemUiVisibility;
    /**
     * At most one progress dialog is referenced at a time: indeterminate from showLoading,
     * horizontal from showProgressLoading. hideLoading clears it to null.
     */
    private ProgressDialog progressDialog;
    private CustomDialog linkFailureDialog;
    /**
     * The non-cancellable connecting dialog. It is closed by hideLinkRelDialog on success, on
     * failure, or when a failure dialog replaces it.
     */
    private DlgConnection linkingDialog;
    /**
     * The check-PC dialog built by showCheckPcDialog. hideFailureDialog dismisses and clears it
     * together with linkFailureDialog.
     */
    private Dialog pcLinkFailureDialog;
    private CustomDialog showUserChangeDlgTextView;
    private CustomDialog showNotifyInfoDlgTextView;
    /**
     * True from onResume until onPause. The account-sync prompt, the save-power prompt and error
     * toasts only appear while it is set.
     */
    private boolean mShowing;
    /**
     * Holds the most recent save-power prompt built from a NotifySavePowerDialogEvent.
     */
    private Dialog savePowerDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, Activity activity) {
        super.onCreate(savedInstanceState, activity);
        // Without the app object the activity restarts and returns before the screen flag and
        // language, so the UI visibility values stay 0.
        if (App.getApp() == null) {
            SwitchLanguageUtil.restart(activity);
            return;
        }
        // Keeps the screen on for as long as this activity's window is visible.
        mActivity.getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        onSaveValue();
        SwitchLanguageUtil.changeLanguage(mActivity);
        // The flags are only computed when SystemBarTintManager.isKitKat() is true. hideSystemUI
        // and showSystemUI use the same check, so the zero defaults are never applied to the decor
        // view.
        if (SystemBarTintManager.isKitKat()) {
            View mDecorView = mActivity.getWindow().getDecorView();
            showSystemUiVisibility = mDecorView.getSystemUiVisibility();
            // Starts from a copy of the current flags so the OR steps below add bits on top of
            // what the window already had, rather than replacing them.
            hideSystemUiVisibility = showSystemUiVisibility;
            hideSystemUiVisibility |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            hideSystemUiVisibility |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            hideSystemUiVisibility |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            hideSystemUiVisibility |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            hideSystemUiVisibility |= View.SYSTEM_UI_FLAG_FULLSCREEN;
            hideSystemUiVisibility |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
    }

    private void onSaveValue() {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onDestroy() {
        // Each dialog is dismissed before the activity goes away. The unregister below is guarded
        // because onStart may never have registered this proxy, for example when onCreate
        // restarted the app and returned early.
        hideLoading();
        hideLinkRelDialog();
        hideFailureDialog();
        DialogLifeCycleManager.getInstance().onDestroy(mActivity);
        Log.i(TAG, "onDestroy");
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onStart() {
        // Registered on start, after the subclass's onCreate has made what its onConnect uses:
        // sticky connection events call into the activity at once. The registration guard
        // prevents the exception EventBus raises for a second registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onResume() {
        // The language is reapplied on every resume, so strings fetched afterwards through
        // getString come from the current locale.
        SwitchLanguageUtil.changeLanguage(mActivity);
        mShowing = true;
        // On Android P and later, any open connection dialog is dismissed and rebuilt.
        // hideFailureDialog clears both failure dialogs, so if both were open only the check-PC
        // one comes back. The rebuilt check-PC dialog always uses the RE_CONNECT content and a
        // single button, whatever variant was showing before.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (pcLinkFailureDialog != null && pcLinkFailureDialog.isShowing()) {
                hideFailureDialog();
                showCheckPcDialog();
            }
            if (linkFailureDialog != null && linkFailureDialog.isShowing()) {
                hideFailureDialog();
                showLinkFailureDialog();
            }
            if (isLinkingDialogShowing()) {
                hideLinkRelDialog();
                showLinkingDialog();
            }
        }
    }

    @Override
    public void onPause() {
        // Clearing this hides the sync, save-power and error-toast paths until the next onResume.
        mShowing = false;
    }

    @Override
    public void onStop() {
    }

    public boolean isShowing() {
        return mShowing;
    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        SwitchLanguageUtil.changeLanguage(mActivity);
        // Square or undefined orientations leave the global isLand flag as it was.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ConstantUtils.isLand = true;
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            ConstantUtils.isLand = false;
        }
    }

    @Override
    public void showLoading(String msg) {
        // Any earlier progress dialog is cancelled first. If the activity is finishing, this
        // method returns with progressDialog left null.
        hideLoading();
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        try {
            progressDialog = new ProgressDialog(mActivity);
            progressDialog.setMessage(msg);
            progressDialog.setIndeterminate(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, e.getMessage(), e);
        }
    }

    @Override
    public void showProgressLoading(String msg, int progress) {
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        // A determinate dialog is reused, so repeated calls update it in place. For example,
        // showLoading("a") then showProgressLoading("b", 30) replaces the spinner with a
        // horizontal bar at 30. A following call with 60 just moves that same bar to 60, and show
        // is skipped because the dialog is already showing.
        if (progressDialog == null || progressDialog.isIndeterminate()) {
            hideLoading();
            progressDialog = new ProgressDialog(mActivity);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        }
        progressDialog.setIndeterminate(false);
        progressDialog.setProgress(progress);
        progressDialog.setMessage(msg);
        progressDialog.setCanceledOnTouchOutside(false);
        try {
            if (!progressDialog.isShowing() && !isFinishing()) {
                progressDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showLoading(String msg, Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        hideLoading();
        // The dialog attaches to the given activity, but creation is still skipped when the
        // proxy's own activity is finishing.
        if (!isFinishing()) {

            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage(msg);
            progressDialog.setIndeterminate(true);
            progressDialog.setCanceledOnTouchOutside(false);
            try {
                progressDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void hideLoading() {
        try {
            if (progressDialog != null) {
                // cancel, not dismiss, is used, so any cancel listener runs. The reference is
                // dropped even when the dialog could not be cancelled, so the next show builds a
                // fresh one.
                if (progressDialog.isShowing() && !isFinishing()) {
                    progressDialog.cancel();
                }
                progressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateShowMsg(String msg) {
        // Only changes a visible dialog; it never creates one.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.setMessage(msg);
        }
    }

    @Override
    public void updateProgress(int progress) {
        // Only the horizontal dialog from showProgressLoading takes a progress value; a spinner
        // from showLoading ignores it.
        if (progressDialog != null && progressDialog.isShowing() && !progressDialog
                .isIndeterminate()) {
            progressDialog.setProgress(progress);
        }
    }

    @Override
    public void setOnKeyListenerForDialog(DialogInterface.OnKeyListener mOnKeyListener) {
        // Applies only to the dialog that exists now. A dialog created by a later show call does
        // not get the listener, so call this after showing.
        if (progressDialog != null) {
            progressDialog.setOnKeyListener(mOnKeyListener);
        }
    }

    /**
     * 显示连接失败的提示dialog
     */
    @Override
    public void showLinkFailureDialog() {

        // Analytics run before the activity check, so a failed retry or quick connect is reported
        // even when no dialog can appear. Each flag is reset after reporting, so one attempt is
        // recorded once.
        long operateEndTime = System.currentTimeMillis();
        int protoVersion = GlobalParams.getProtoVersion().ordinal();

        if (ConstantUtils.isTryAgainConn) {
            DataAnalysisHelper.getInstance().eventConnectionTryAgain(2,
                    protoVersion, ConstantUtils.operateBeginTime, operateEndTime);
            ConstantUtils.isTryAgainConn = false;
        }

        if (ConstantUtils.isQuickConn) {
            DataAnalysisHelper.getInstance().eventQuickConnect(2,
                    getString(R.string.dlg_connect_failure_hint), protoVersion,
                    ConstantUtils.operateBeginTime, operateEndTime);
            ConstantUtils.isQuickConn = false;
        }

        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        // The connecting dialog is closed so the failure dialog replaces it.
        hideLinkRelDialog();

        // Keeps a single failure dialog on screen. The analytics above have already been sent for
        // this call.
        if (linkFailureDialog != null && linkFailureDialog.isShowing()) {
            return;
        }
        // The activity is forced to portrait and a CloseMutexToolsEvent is posted before the
        // dialog is built.
        ScreenUtils.changeScreenOrientation(mActivity, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        EventBus.getDefault().post(new CloseMutexToolsEvent(Command.NO_COMMAND));
        DialogBuilder builder = new DialogBuilder(mActivity);
        builder.setButtonOrientation(1);
        builder.setTitle(new ITitle() {
            @Override
            public String getTitle() {
                return getString(R.string.dlg_cannot_connect_computer);
            }

            @Override
            public String getSubTitle() {
                return null;
            }

            @Override
            public int getColor() {
                return 0;
            }

            @Override
            public boolean isWarning() {
                return true;
            }
        });
        builder.setContent(getString(R.string.dlg_connect_failure_hint));
        builder.addButton(new IButton() {
            @Override
            public String getLabel() {
                return getString(R.string.dlg_try_again);
            }

            @Override
            public boolean isDefault() {
                return true;
            }

            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
                // Posted sticky so a subscriber that registers later still receives the request.
                // The two flags make the next showLinkFailureDialog report this attempt as a
                // retry, timed from this click.
                EventBus.getDefault().postSticky(new StartLinkEvent());

                ConstantUtils.isTryAgainConn = true;
                ConstantUtils.operateBeginTime = System.currentTimeMillis();
            }
        });

        builder.addButton(new IButton() {
            @Override
            public String getLabel() {
                return getString(R.string.dlg_network_configure);
            }

            @Override
            public boolean isDefault() {
                return false;
            }

            @Override
            public void onClick(Dialog dialog) {
                try {
                    // API 11 and above opens the general settings screen, older releases open
                    // wireless settings. A device without either activity gets a toast instead of
                    // a crash.
                    if (Build.VERSION.SDK_INT > 10) {
                        mActivity.startActivity(new Intent(Settings.ACTION_SETTINGS));
                    } else {
                        mActivity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                    }
                } catch (ActivityNotFoundException e) {
                    ToastHelper.showShortToast(mActivity, R.string.toast_cant_open_system_setting);
                    Log.e(TAG, "无法打开系统wifi设定页面", e);
                }

                DataAnalysisHelper.getInstance().eventConnectionDialogNetSetting();
            }});

        builder.addButton(new IButton() {

            @Override
            public String getLabel() {
                return getString(R.string.dlg_understand);
            }

            @Override
            public boolean isDefault() {
                return false;
            }

            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
                // Sticky, so a screen registering later still learns that the app moved to
                // unconnected mode.
                EventBus.getDefault().postSticky(new Switch2UnConnectModeEvent());
                DataAnalysisHelper.getInstance().eventConnectionDialogConfirm();
            }
        });
        linkFailureDialog = builder.build();
        // Non-cancellable: only its buttons, hideFailureDialog or a ReconnectEvent close it.
        linkFailureDialog.setCancelable(false);
        try {
            linkFailureDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showLinkingDialog() {
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        // Both the connecting dialog and the failure dialogs are cleared, so the connecting dialog
        // is the only connection dialog shown.
        hideLinkRelDialog();
        hideFailureDialog();
        linkingDialog = new DlgConnection(mActivity, R.style.TransparentDialog);
        linkingDialog.setCancelable(false);
        linkingDialog.setCanceledOnTouchOutside(false);
        try {
            linkingDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void hideLinkRelDialog() {
        try {
            // The reference is cleared even when the dialog was not showing, so
            // isLinkingDialogShowing returns false afterwards.
            if (linkingDialog != null && linkingDialog.isShowing()) {
                linkingDialog.dismiss();
            }
            linkingDialog = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void hideFailureDialog() {
        try {
            // Both failure dialogs are closed and nulled together; isFailureDialogShowing checks
            // these same two fields.
            if (linkFailureDialog != null && linkFailureDialog.isShowing()) {
                linkFailureDialog.dismiss();
            }
            linkFailureDialog = null;
            if (pcLinkFailureDialog != null && pcLinkFailureDialog.isShowing()) {
                pcLinkFailureDialog.dismiss();
            }
            pcLinkFailureDialog = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showCheckPcDialog() {
        // RE_CONNECT matches neither special branch in the overload, so this shows the plain
        // check-PC text with a single default button.
        showCheckPcDialog(StartLinkEvent.LinkType.RE_CONNECT);
    }

    /**
     * 显示检查pc端
     */
    public void showCheckPcDialog(StartLinkEvent.LinkType type) {
        // Returns while a check-PC dialog is already showing, so repeated failure events do not
        // stack dialogs or repeat the quick-connect report.
        if (mActivity == null || mActivity.isFinishing() ||
                (pcLinkFailureDialog != null && pcLinkFailureDialog.isShowing())) {
            return;
        }

        // 如果是快连的时候连不通，记录埋点
        if (ConstantUtils.isQuickConn) {
            long operateEndTime = System.currentTimeMillis();
            int protoVersion = GlobalParams.getProtoVersion().ordinal();

            DataAnalysisHelper.getInstance().eventQuickConnect(2,
                    getString(R.string.connection_check_pc), protoVersion, ConstantUtils.operateBeginTime, operateEndTime);

            ConstantUtils.isQuickConn = false;
        }

        DialogBuilder builder = new DialogBuilder(mActivity);
        builder.setTitle(new ITitle() {
            @Override
            public String getTitle() {
                return getString(R.string.dlg_cannot_connect_computer);
            }

            @Override
            public String getSubTitle() {
                return null;
            }

            @Override
            public int getColor() {
                return 0;
            }

            @Override
            public boolean isWarning() {
                return true;
            }
        });
        int style = 0;
        String content = getString(R.string.connection_check_pc);
        // 快速连接，判断version字段是否为空
        if (type == StartLinkEvent.LinkType.QUICK_CONNECT && !TextUtils.isEmpty(ConstantUtils.PC_EXT)) {
            style = 1;
            content = getString(R.string.dlg_connect_user_scan_qrcode);
            //扫码连接，判断是否存在不同PC版本
        } else if (type == StartLinkEvent.LinkType.SCAN_CONNECT && TextUtils.isEmpty(ConstantUtils.PC_EXT)
                && !LocaleUtils.getInstance(mActivity).isDefaultEvn()) {
            style = 2;
            content = getString(R.string.dlg_pc_version_to_low_content);
        }
        builder.setContent(content);
        // The understand button is default only when it is the only button.
        final boolean iKnowStyle = (style == 0);
        builder.addButton(new IButton() {
            @Override
            public String getLabel() {
                return getString(R.string.dlg_understand);
            }

            @Override
            public boolean isDefault() {
                return iKnowStyle;
            }

            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
                // ConnectionInspectEvent is a plain post, so only subscribers registered now
                // receive it. The mode switch is sticky.
                EventBus.getDefault().post(new ConnectionInspectEvent());
                EventBus.getDefault().postSticky(new Switch2UnConnectModeEvent());
            }
        });

        if (style != 0) {

            final int finalStyle = style;
            builder.addButton(new IButton() {
                @Override
                public String getLabel() {
                    return finalStyle == 1 ? getString(R.string.dlg_goto_scan_btn) :
                            getString(R.string.dlg_reset_env_btn);
                }

                @Override
                public boolean isDefault() {
                    return true;
                }

                @Override
                public void onClick(Dialog dialog) {
                    dialog.dismiss();
                    // Style 1 switches to unconnected mode and then asks for the scan screen.
                    // Style 2 switches environment with an empty ext and restarts.
                    if (finalStyle == 1) {
                        //转向非连接界面
                        EventBus.getDefault().postSticky(new Switch2UnConnectModeEvent());
                        EventBus.getDefault().postSticky(new GoToScanActEvent());
                    } else {
                        LocaleUtils.getInstance(mActivity).switchEnvAndRestart(true, "");
                    }
                }
            });
        }

        pcLinkFailureDialog = builder.build();
        // Non-cancellable: only a button or hideFailureDialog closes it.
        pcLinkFailureDialog.setCancelable(false);
        try {
            pcLinkFailureDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isFinishing() {
        // Treats a missing activity as finishing, so the dialog code below can use one check.
        return mActivity == null || mActivity.isFinishing();
    }

    private String getString(int resourceId) {
        // Returns an empty string once the activity is finishing. Dialog label and title callbacks
        // that run late then avoid touching resources.
        return isFinishing() ? "" : mActivity.getResources().getString(resourceId);
    }

    @Override
    public void hideSystemUI() {
        // The full-screen request always runs; decor view flags change only when the KitKat check
        // passes.
        TitleBarUtils.requestFullScreen(mActivity);
        if (SystemBarTintManager.isKitKat()) {
            View mDecorView = mActivity.getWindow().getDecorView();
            mDecorView.setSystemUiVisibility(hideSystemUiVisibility);
            // The same flags are passed on to the custom dialogs so their windows match the
            // activity.
            setSystemUIChanges(hideSystemUiVisibility);
        }
    }

    @Override
    public void showSystemUI() {

        if (SystemBarTintManager.isKitKat()) {
            //隐藏后，更改DecorView.systemUiVisibility
            View mDecorView = mActivity.getWindow().getDecorView();
            // Restores the flags captured in onCreate, plus the light status bar bit for dark
            // status icons.
            mDecorView.setSystemUiVisibility(showSystemUiVisibility | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            setSystemUIChanges(showSystemUiVisibility | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * 提醒是否同步当前账号到pc端
     */
    @Override
    public void showSyncAccountDialog(final CurrentUser user) {
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        // Taken when the prompt is requested, so the reported sync duration covers the user's
        // answer as well as sending.
        final long beginTime = System.currentTimeMillis();
        // Runs before the mShowing check, so an old prompt is closed even when no new one appears.
        hideUserChange();

        if (!mShowing) {
            return;
        }
        DialogBuilder builder = new DialogBuilder(mActivity);
        builder.setContent(getString(R.string.dlg_synchronize_enquire));
        builder.addButton(new IButton() {
            @Override
            public String getLabel() {
                return getString(R.string.dlg_no);
            }

            @Override
            public boolean isDefault() {
                return false;
            }

            @Override
            public void onClick(Dialog dialog) {
                hideUserChange();
            }
        });

        builder.addButton(new IButton() {
            @Override
            public String getLabel() {
                return getString(R.string.dlg_yes);
            }

            @Override
            public boolean isDefault() {
                return true;
            }

            @Override
            public void onClick(Dialog dialog) {
                hideUserChange();
                // The logon info is sent and logged on an RxJava io worker, off the main thread
                // that runs the click.
                Schedulers.io().createWorker().schedule(new Action0() {
                    @Override
                    public void call() {
                        TalkWithServer.getInstance().getSendUserOrderHelper().sendLogonInfo(user);

                        long endTime = System.currentTimeMillis();
                        DataAnalysisHelper.getInstance().eventSyncLogon(beginTime, endTime);
                    }
                });
            }
        });
        showUserChangeDlgTextView = builder.build();
        try {
            showUserChangeDlgTextView.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void hideUserChange() {
        try {
            if (showUserChangeDlgTextView != null && showUserChangeDlgTextView.isShowing()) {
                showUserChangeDlgTextView.dismiss();
            }
            showUserChangeDlgTextView = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * 判断socket是否初始化
     */
    @Override
    public boolean checkIsSocketInited() {
        // When the socket is not ready, the app is restarted and this activity finishes. Callers
        // should stop their own setup when this returns false.
        boolean isInited = TalkWithServer.getInstance().isInited();
        if (!isInited) {
            SwitchLanguageUtil.restart(mActivity);
            mActivity.finish();
        }

        return isInited;
    }

    /**
     * 前往修改系统设置权限页面
     */
    @Override
    public void gotoWriteSettingsActivity() {
        try {
            // Opens the system write-settings page for this package. The result returns to the
            // activity's onActivityResult with request code 99, and any failure to start it is
            // swallowed.
            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
            if (intent != null) {
                intent.setData(Uri.parse("package:" + mActivity.getPackageName()));
                mActivity.startActivityForResult(intent, 99);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showGoToSettingDialog() {
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        // Any earlier write-settings prompt is closed first. Both button handlers dismiss through
        // the field, which holds this dialog until the next call replaces it.
        hideNotifyInfoDlgTextView();
        DialogBuilder builder = new DialogBuilder(mActivity);
        builder.setContent(getString(R.string.dlg_application_setting_ppt));
        builder.addButton(new IButton() {
            @Override
            public String getLabel() {
                return getString(R.string.dlg_no);
            }

            @Override
            public boolean isDefault() {
                return false;
            }

            @Override
            public void onClick(Dialog dialog) {
                showNotifyInfoDlgTextView.dismiss();
                // Declining reports that the user turned down power saving, then asks for the
                // status to be refreshed.
                EventBus.getDefault().post(new UserSavePowerEvent(false));
                EventBus.getDefault().post(new SavePowerStatusEvent());
            }
        });
        builder.addButton(new IButton() {

            @Override
            public String getLabel() {
                return getString(R.string.dlg_yes);
            }

            @Override
            public boolean isDefault() {
                return true;
            }

            @Override
            public void onClick(Dialog dialog) {
                showNotifyInfoDlgTextView.dismiss();
                gotoWriteSettingsActivity();
                DataAnalysisHelper.getInstance().eventPowerSaveMode();
            }
        });
        showNotifyInfoDlgTextView = builder.build();
        try {
            showNotifyInfoDlgTextView.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void hideNotifyInfoDlgTextView() {
        try {
            // The reference is kept after dismissing, so setSystemUIChanges still reaches this
            // dialog.
            if (showNotifyInfoDlgTextView != null && showNotifyInfoDlgTextView.isShowing()) {
                showNotifyInfoDlgTextView.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setSystemUIChanges(int changedUIProperties) {
        // Only the three CustomDialog fields are told about system UI changes. The connecting,
        // check-PC, progress and save-power dialogs are not.
        if (linkFailureDialog != null) {
            linkFailureDialog.onSystemUIChanged(changedUIProperties);
        }
        if (showUserChangeDlgTextView != null) {
            showUserChangeDlgTextView.onSystemUIChanged(changedUIProperties);
        }
        if (showNotifyInfoDlgTextView != null) {
            showNotifyInfoDlgTextView.onSystemUIChanged(changedUIProperties);
        }
    }

    /**
     * 判断失败弹窗是否显示中
     */
    @Override
    public boolean isFailureDialogShowing() {
        // True when either failure variant is on screen.
        boolean pcLinkFailureStatus = pcLinkFailureDialog != null && pcLinkFailureDialog.isShowing();
        boolean linkFailureStatus = linkFailureDialog != null && linkFailureDialog.isShowing();

        return pcLinkFailureStatus || linkFailureStatus;
    }

    /**
     * 判断正在连接弹窗是否显示中
     */
    @Override
    public boolean isLinkingDialogShowing() {
        return linkingDialog != null && linkingDialog.isShowing();
    }

    /**
     * 判断loading弹窗是否显示中
     */
    @Override
    public boolean isLoadingDialogShowing() {
        return progressDialog != null && progressDialog.isShowing();
    }

    /**
     * 收到pc端切换环境的消息
     * 根据子类的来源activity，判断是否弹窗
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(SwitchEvnEvent event) {
        // The sticky copy is removed before the top-activity check. The event is handled at most
        // once: an activity that is not on top drops it, and a screen registering later will not
        // see it.
        EventBus.getDefault().removeStickyEvent(event);

        if (mActivity == null || mActivity.isFinishing() || !isActivityOnTop()) {
            return;
        }

        DialogBuilder builder = new DialogBuilder(mActivity);
        builder.setTitle(new ITitle() {
            @Override
            public String getTitle() {
                return getString(R.string.dlg_cannot_connect_computer);
            }

            @Override
            public String getSubTitle() {
                return null;
            }

            @Override
            public int getColor() {
                return 0;
            }

            @Override
            public boolean isWarning() {
                return true;
            }
        });
        builder.setContent(getString(R.string.dlg_switch_env_content));
        builder.addButton(new IButton() {
            @Override
            public String getLabel() {
                return getString(R.string.wireless_mouse_get_it);
            }

            @Override
            public boolean isDefault() {
                return false;
            }

            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
                EventBus.getDefault().post(new ConnectionInspectEvent());
                EventBus.getDefault().postSticky(new Switch2UnConnectModeEvent());
            }
        });

        builder.addButton(new IButton() {
            @Override
            public String getLabel() {
                return getString(R.string.dlg_switch_env_btn);
            }

            @Override
            public boolean isDefault() {
                return true;
            }

            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
                // Switches to the environment named by PC_EXT and restarts the app.
                LocaleUtils.getInstance(mActivity).switchEnvAndRestart(true, ConstantUtils.PC_EXT);
            }
        });

        Dialog dialog = builder.build();
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * 收到pc端主动断掉连接的消息, 显示检查pc端弹窗
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(ActiveDisconnectByPcEvent event) {
        Log.w(TAG, "PC主动断开");
        // The sticky event is not removed here. A proxy registering later in onStart receives it
        // again, unless another subscriber removes it.
        GlobalParams.disconnectConnection(true);

        // In landscape the system bars are brought back before the dialog shows.
        if (!ScreenUtils.isPortOrientation(mActivity)) {
            showSystemUI();
        }

        if (isActivityOnTop()) {
            showCheckPcDialog();
        }
        // The activity hook is called even when this activity is not on top and no dialog was
        // shown.
        invokeActivityMethod("onActiveDisconnectByPcEvent");
    }

    /**
     * 显示连接失败的提示dialog
     * 根据子类的来源activity，判断是否弹窗
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(ConnectFailureEvent event) {

        Log.w(TAG, "显示连接失败对话框");
        // The connecting dialog is hidden on every registered proxy, but only the top activity
        // shows a failure dialog.
        EventBus.getDefault().removeStickyEvent(event);
        hideLinkRelDialog();
        if (isActivityOnTop()) {
            // With a network present the problem is assumed to be on the PC side, so the check-PC
            // variant matching the event's link type is shown. Without a network, the dialog
            // offering network settings is shown.
            if (NetworkUtils.isNetConnected(mActivity)) {
                showCheckPcDialog(event.linkType);
            } else {
                showLinkFailureDialog();
            }
        }
        invokeActivityMethod("onConnectFailureEvent");
    }

    /**
     * 连接成功，关闭连接中对话框
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(ConnectSuccessEvent event) {
        Log.w(TAG, "#####2--连接成功");
        // The sticky copy is kept, so a proxy registering afterwards also hides its connecting
        // dialog and runs the success hook.
        hideLinkRelDialog();
        invokeActivityMethod("onConnectSuccessEvent");
    }

    /**
     * 显示连接中对话框
     * 根据子类的来源activity，判断是否弹窗
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(CreateLinkingEvent event) {
        Log.w(TAG, "显示连接对话框");
        // Consumed once; only the top activity shows the connecting dialog.
        EventBus.getDefault().removeStickyEvent(event);
        if (isActivityOnTop()) {
            showLinkingDialog();
        }
        invokeActivityMethod("onCreateLinkingEvent");
    }

    /**
     * 通知保存功耗弹窗
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(NotifySavePowerDialogEvent event) {
        // Removed before the mShowing check, so a prompt arriving while the activity is paused is
        // dropped, not kept for later.
        EventBus.getDefault().removeStickyEvent(event);

        final String content = event.content;
        final String leftBtn = event.leftBtn;
        final String rightBtn = event.rightBtn;
        if (!mShowing || mActivity == null || mActivity.isFinishing()) {
            return;
        }
        DialogBuilder builder = new DialogBuilder(mActivity);
        builder.setContent(content);

        builder.addButton(new IButton() {
            @Override
            public String getLabel() {
                return leftBtn;
            }

            @Override
            public boolean isDefault() {
                return false;
            }

            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
            }
        });
        builder.addButton(new IButton() {

            @Override
            public String getLabel() {
                return rightBtn;
            }

            @Override
            public boolean isDefault() {
                return true;
            }

            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
                // From Android M onward, power saving needs write-settings permission. Without it
                // the user is sent to the write-settings prompt instead of enabling the mode.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!Settings.System.canWrite(mActivity)) {
                        showGoToSettingDialog();
                    } else {
                        EventBus.getDefault().post(new SavePowerStatusEvent());
                        EventBus.getDefault().post(new UserSavePowerEvent(true));
                    }

                } else {
                    EventBus.getDefault().post(new SavePowerStatusEvent());
                    EventBus.getDefault().post(new UserSavePowerEvent(true));
                }
            }
        });
        savePowerDialog = builder.build();
        try {
            savePowerDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 来自pc端返回指令错误信息时触发
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ResponseErrorEvent event) {
        // Not sticky, so errors are only delivered while registered. A blank description, or a
        // paused activity, shows nothing.
        if (!isShowing() || TextUtils.isEmpty(event.desc.trim())) {
            return;
        }
        ToastHelper.showShortToast(mActivity, event.desc);
    }

    /**
     * 收到自动重连消息时关闭当前的失败对话框并重新连接
     * 根据子类的来源activity，判断是否处理
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ReconnectEvent event) {
        // Not sticky. This only acts on the top activity while its link-failure dialog is showing.
        // The same steps as the try-again button start a new link and mark it as a retry for
        // analytics.
        if (isActivityOnTop() && linkFailureDialog != null && linkFailureDialog.isShowing()) {
            Log.i(TAG, "收到自动重连消息");
            Log.i("VIDEO_TRANSFER_LOG", "收到自动重连消息");
            linkFailureDialog.dismiss();
            EventBus.getDefault().postSticky(new StartLinkEvent());
            ConstantUtils.operateBeginTime = System.currentTimeMillis();
            ConstantUtils.isTryAgainConn = true;
        }
    }

    @Override
    public boolean isActivityOnTop() {
        // Compares the host activity with the reference App keeps for the top activity. It is
        // false when App is missing or that reference is empty.
        return App.getApp() != null
                && App.getApp().getTopActivity() != null
                && (mActivity == App.getApp().getTopActivity().get());
    }

    /**
     * 通过反射调用子类activity中的自定义方法
     * 作用：收到订阅的event的时候做点特殊的操作
     *
     * @param methodName 调用的方法名
     */
    private void invokeActivityMethod(String methodName) {
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }

        Class<?> clazz = mActivity.getClass();
        try {
            // getMethod finds only public methods with no parameters, inherited ones included. An
            // activity without the hook just prints a NoSuchMethodException. An exception thrown
            // inside the hook arrives wrapped in InvocationTargetException and is printed, not
            // rethrown.
            Method method = clazz.getMethod(methodName);
            method.invoke(mActivity);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //触摸是否在放映时间, 如果在放映时间, 则可以使用快捷激光功能
        if (ConstantUtils.PPT_PLAY_STATUS && !ConstantUtils.MENU_OPEN_STATUS) {
            if (!GlobalParams.isSupportShortcutLaser) {
                return super.dispatchTouchEvent(ev);
            }
        } else {
            return super.dispatchTouchEvent(ev);
        }

        // With shortcut laser supported and the laser pointer off, a BaseActivity hands the touch
        // to LongPressManager, and that result is returned. Other activities, or the pointer
        // already on, use the default dispatch.
        if (!ConstantUtils.LASER_POINTER_STATUS) {
            //启用快捷激光
            if (mActivity instanceof com.nd.pptshell.common.base.BaseActivity) {
                return LongPressManager.getInstance(mActivity)
                        .dispathTouchEvent((com.nd.pptshell.common.base.BaseActivity) mActivity, ev);
            } else {
                return super.dispatchTouchEvent(ev);
            }
        }

        return super.dispatchTouchEvent(ev);

    }

    /**
     * A callback pair for the left and right buttons of a two-button dialog.
     */
    public interface OnDialogButtonClick {
        void onLeftButton();

        void onRightButton();
    }

}
