/*
 * Declares the contract of a proxy object with the Activity lifecycle method names, plus a touch
 * dispatch method and many show, hide and query methods for loading, progress, linking, failure,
 * account-sync and settings dialogs and for system UI flags. Only the signatures are given here,
 * so any order of calls, threading or shared state belongs to the implementations.
 */
package com.nd.pptshell.common.base;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.MotionEvent;

import com.nd.smartcan.accountclient.CurrentUser;

public interface IBaseActivityProxy {


    /**
     * This is the only lifecycle method that receives the Activity, so an implementation that
     * needs it in later callbacks has to keep it from this call.
     */
    void onCreate(@Nullable Bundle savedInstanceState,
                  Activity activity);


    void onDestroy();

    void onNewIntent(Intent intent);

    void onPause();

    boolean dispatchTouchEvent(MotionEvent ev);

    boolean checkIsSocketInited();

    /**
     * show loading
     */
    void showLoading(String message);

    /**
     * Differs from the single-argument overload only by taking an explicit Activity to show the
     * loading on.
     */
    void showLoading(String message, Activity mActivity);

    void hideLoading();


    void onResume();

    void onStop();

    void onStart();

    void onRestart();

    /**
     * The is...Showing queries return a boolean so callers can check a dialog's state before
     * showing or hiding it again.
     */
    boolean isLoadingDialogShowing();

    void showProgressLoading(String message, int progress);

    void showGoToSettingDialog();

    void gotoWriteSettingsActivity();

    void showSystemUI();

    void hideSystemUI();

    boolean isActivityOnTop();

    void hideUserChange();

    void updateProgress(int totalSize);

    void setSystemUIChanges(int flags);

    boolean isFailureDialogShowing();

    void hideFailureDialog();

    void showSyncAccountDialog(CurrentUser currentUser);

    void hideNotifyInfoDlgTextView();

    void showLinkingDialog();

    boolean isLinkingDialogShowing();

    void hideLinkRelDialog();

    void showCheckPcDialog();

    /**
     * 设置自定义Dialog监听
     *
     * @param onkeyListener onkeyListener
     */
    void setOnKeyListenerForDialog(DialogInterface.OnKeyListener onkeyListener);

    void showLinkFailureDialog();

    void onConfigurationChanged(Configuration newConfig);
}
