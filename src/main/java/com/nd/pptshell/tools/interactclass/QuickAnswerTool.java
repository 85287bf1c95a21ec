/*
 * Runs the presenter side of a quick-answer round. showQuickAnswering shows an in-progress dialog
 * that is set to close itself after a delay. If GlobalParams still reports a connection when it
 * closes, a re-answer dialog offers two choices. Restart sends SendInteractAnswer(true) and loops
 * back into showQuickAnswering. Close sends SendInteractAnswer(false) and ends the cycle. All
 * state sits in static fields, so only the latest helper and one re-answer builder are tracked for
 * the whole process.
 */
package com.nd.pptshell.tools.interactclass;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Bundle;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.nd.pptshell.R;
import com.nd.pptshell.global.GlobalParams;
import com.nd.pptshell.socket.TalkWithServer;
import com.nd.pptshell.ui.dialog.DialogBuilder;
import com.nd.pptshell.ui.dialog.IButton;
import com.nd.pptshell.util.DeviceUtil;

/**
 * 抢答工具类
 */
public class QuickAnswerTool {
    public static final String UNIQUE_NAME_QUICK_ANSWERING = "QUICK_ANSWERING";
    public static final String UNIQUE_NAME_RE_QUICK_ANSWER = "QUICK_ANSWER_OPTION";

    private static FullDialog showingDialog = null;
    /**
     * Replaced on every showQuickAnswering call, so it always refers to the newest in-progress
     * dialog.
     */
    private  static AutoDismissDialogHelper helper;
    private static Dialog reQuickAnswerDialog;
    /**
     * Doubles as the open flag for the re-answer dialog. It is non-null while that dialog exists
     * and is reset by either button or by destruction of the Activity that opened it.
     */
    private static DialogBuilder builder;

    /**
     * 消失抢答框
     */
    public static void dismissQuickAnswering(){
        // Requires showQuickAnswering to have run first, since helper is only assigned there.
        helper.closeDialog();
    }

    public static void showQuickAnswering(final Activity activity) {

        // A new helper per call means a later dismissQuickAnswering closes only this newest
        // dialog, not one from an earlier round.
        helper = new AutoDismissDialogHelper(activity, new AutoDismissDialogHelper.Callback() {
            @Override
            public void OnClick(Dialog dialog) {
            }
            @Override
            public void onAfterDismiss() {
                // Prompting only while connected means a dropped connection simply ends the round
                // with no answer command sent.
                if(GlobalParams.isConnected()){
                    showReQuickAnswer(activity);
                }
            }
        });
        helper.show(activity.getResources().getString(R.string.answer_in_progress));
        // The delay passed here is 3 * 1000 = 3000.
        helper.autoDismiss(3*1000);

    }
    private static void showReQuickAnswer(Activity activity) {
        showReStartAndCloseDialog(activity);
    }

    /**
     * Builds a two-button restart/close view whose layout follows the screen orientation.
     */
    private static View initReStartContentView(final Activity activity){
        LinearLayout linearLayout = new LinearLayout(activity);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );

        Button stopBtn = new Button(activity);
        stopBtn.setBackgroundResource(R.drawable.bg_login_success);
        // Horizontal padding is 30 dp and vertical padding is 10 dp, both converted to pixels for
        // the device density.
        int padding_H = DeviceUtil.dp2px(activity, 30);
        int padding_v = DeviceUtil.dp2px(activity, 10);
        stopBtn.setPadding(padding_H, padding_v, padding_H, padding_v);
        stopBtn.setText(R.string.re_answer);
        stopBtn.setTextColor(Color.parseColor("#3fa538"));

        LinearLayout.LayoutParams params_stop = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );

        Button resetBtn = new Button(activity);
        resetBtn.setBackgroundResource(R.drawable.bg_login_success);
        resetBtn.setPadding(padding_H, padding_v, padding_H, padding_v);
        resetBtn.setText(R.string.close_answer);
        resetBtn.setTextColor(Color.parseColor("#171717"));

        Configuration cf = activity.getResources().getConfiguration();
        int ori = cf.orientation;
        // In landscape the buttons sit side by side with a 100 px left gap before the second one.
        // In portrait they stack with a 100 px top gap. Any other orientation keeps LinearLayout's
        // default horizontal layout with no gap.
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            //横向
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            params_stop.leftMargin = 100;
        } else if (ori == Configuration.ORIENTATION_PORTRAIT) {
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            params_stop.topMargin = 100;
        }

        linearLayout.addView(stopBtn, layoutParams);
        linearLayout.addView(resetBtn, params_stop);

        stopBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The true command is sent before the new in-progress dialog is shown, so the
                // round restarts after the request has been issued.
                TalkWithServer.getInstance().getSendInteractClassOrder().SendInteractAnswer(true);
                reQuickAnswerDialog.dismiss();
                showQuickAnswering(activity);
            }
        });
        resetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The isShowing guard keeps a second tap on an already closed dialog from sending
                // false again.
                if (reQuickAnswerDialog != null && reQuickAnswerDialog.isShowing()) {
                    reQuickAnswerDialog.dismiss();
                    TalkWithServer.getInstance().getSendInteractClassOrder().SendInteractAnswer(false);
                }
            }
        });
        return linearLayout;
    }

    /**
     * Only one re-answer dialog exists at a time: a non-null builder means it is still open, so
     * repeated calls do nothing until a button clears builder again or its Activity is destroyed.
     */
    public static synchronized void showReStartAndCloseDialog(final Activity activity) {
        if(builder==null){
            builder = new DialogBuilder(activity);
            Dialog dialog = builder.setContent(new IButton() {
                @Override
                public String getLabel() {
                    String content = activity.getString(R.string.re_answer);
                    return content;
                }

                @Override
                public boolean isDefault() {
                    return true;
                }

                @Override
                public void onClick(Dialog dialog) {
                    dialog.dismiss();
                    // Clearing builder before restarting lets the next round's
                    // showReStartAndCloseDialog build a fresh dialog. If it stayed set, that next
                    // prompt would be skipped.
                    builder = null;
                    TalkWithServer.getInstance().getSendInteractClassOrder().SendInteractAnswer(true);
                    showQuickAnswering(activity);
                }
            }).setButtonOrientation(LinearLayout.VERTICAL).addButton(new IButton() {
                @Override
                public String getLabel() {
                    return activity.getString(R.string.close_answer);
                }

                @Override
                public boolean isDefault() {
                    return false;
                }

                @Override
                public void onClick(Dialog dialog) {
                    dialog.dismiss();
                    builder = null;
                    TalkWithServer.getInstance().getSendInteractClassOrder().SendInteractAnswer(false);
                }
            }).show();
            // Making the dialog non-cancelable means only the two buttons can close it. Those are
            // the paths that reset builder and send a command.
            dialog.setCancelable(false);
            dialog.show();
            // Capturing owner lets the destroy callback clear builder only if it still refers to
            // this dialog, not a newer one opened since.
            final DialogBuilder owner = builder;
            final Application app = activity.getApplication();
            app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override public void onActivityCreated(Activity a, Bundle b) {}
                @Override public void onActivityStarted(Activity a) {}
                @Override public void onActivityResumed(Activity a) {}
                @Override public void onActivityPaused(Activity a) {}
                @Override public void onActivityStopped(Activity a) {}
                @Override public void onActivitySaveInstanceState(Activity a, Bundle b) {}
                @Override public void onActivityDestroyed(Activity a) {
                    if (a == activity) {
                        // Unregistering makes the callback run once and drops the Application's
                        // reference to this listener and its captured Activity.
                        app.unregisterActivityLifecycleCallbacks(this);
                        if (builder == owner) {
                            builder = null;
                        }
                    }
                }
            });
        }
    }
}
