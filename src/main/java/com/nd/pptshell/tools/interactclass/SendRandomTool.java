/*
 * Opens the random roll-call screen. When ConstantUtils.PPT_PLAY_STATUS is set it starts
 * RandomDrawingActivity at once. Otherwise it shows an alert whose positive button dismisses it
 * and opens the play-way chooser from HostFragmentDialog, and whose negative button only dismisses
 * it. Failure notices go through an AutoDismissDialogHelper that shows the fail icon and closes
 * itself after a 2000 delay; its callbacks are empty.
 */
package com.nd.pptshell.tools.interactclass;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.nd.pptshell.R;
import com.nd.pptshell.RandomDrawingActivity;
import com.nd.pptshell.util.ConstantUtils;
import com.nd.pptshell.view.dialog.HostFragmentDialog;

/**
 * 随机点名工具类
 */
public class SendRandomTool {

    //显示随机点名弹窗
    public void showSendRondomDialog(final Activity context) {

        // The intent is built on every call but is used only in the playing branch.
        final Intent intent = new Intent(context, RandomDrawingActivity.class);

        // The static flag is read once per call, so the choice is fixed when the method runs.
        if (ConstantUtils.PPT_PLAY_STATUS) {

            context.startActivity(intent);

        } else {

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage("\u8be5\u529f\u80fd\u5728\u653e\u6620\u72b6\u6001\u4e0b\u624d\u80fd\u4f7f\u7528");
            builder.setTitle("\u63d0\u793a");
            builder.setPositiveButton("\u653e\u6620", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // The chooser is built on the same Activity after the alert is gone. Nothing
                    // in this click starts RandomDrawingActivity.
                    final HostFragmentDialog fragementDialog = new HostFragmentDialog(context);
                    fragementDialog.showPlayWayDialog();
                }
            });
            builder.setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }
    }

    //显示随机点名失败弹窗
    public void showRanddomFailDialog(Activity context,String message) {
        showPushScreenDialog(context,message,R.drawable.ic_fail);
    }

    private void showPushScreenDialog(Activity activity, String msg, int icon) {
        AutoDismissDialogHelper helper = new AutoDismissDialogHelper(activity,
                new AutoDismissDialogHelper.Callback() {

                    @Override
                    public void OnClick(Dialog dialog) {

                    }

                    @Override
                    public void onAfterDismiss() {
                    }
                });

        helper.show(msg, icon, false);


        // This is the same 2000 delay that SendTaskTool uses for its short notices.
        helper.autoDismiss(2000);
    }
}
