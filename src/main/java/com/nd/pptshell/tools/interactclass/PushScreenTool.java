/*
 * Shows push-screen status notices. Each public method picks a string and an icon and hands them
 * to showPushScreenDialog. That method creates a fresh AutoDismissDialogHelper with empty
 * callbacks, shows the notice and schedules it to close after 2000 ms.
 */
package com.nd.pptshell.tools.interactclass;

import android.app.Activity;
import android.app.Dialog;

import com.nd.pptshell.R;

public class PushScreenTool {

    public static final String UNIQUE_NAME_PUSH_SCREEN = "PushScreenDialog";

    public PushScreenTool(){

    }

    public void showPushScreenDoingDialog(final Activity activity){
        showPushScreenDialog(activity,activity.getString(R.string.pushing_screen), R.drawable.ic_time);
    }

    public void showPushScreenSuccessDialog(final Activity activity){
        showPushScreenDialog(activity,activity.getString(R.string.push_screen_success), R.drawable.toast_success_mark);
    }
    public void showPushScreenFailDialog(final Activity activity){
        showPushScreenDialog(activity,activity.getString(R.string.push_screen_failed), R.drawable.ic_fail);
    }
    public void showPushScreenNoStudentDialog(final Activity activity){
        showPushScreenDialog(activity,activity.getString(R.string.no_students_currently_online), R.drawable.ic_fail);
    }

    private void showPushScreenDialog(final Activity activity,String text,int iconId){

        // A new helper per call starts with no dialog, so show always builds a new one. A notice
        // from an earlier call is not closed by this one; each notice closes on its own timer.
        AutoDismissDialogHelper helper = new AutoDismissDialogHelper(activity, new AutoDismissDialogHelper.Callback() {
            @Override
            public void OnClick(Dialog dialog) {

            }

            @Override
            public void onAfterDismiss() {

            }
        });
        helper.show(text,iconId,false);
        // Called after show, so the timer targets the dialog just built.
        helper.autoDismiss(2*1000);
    }
}
