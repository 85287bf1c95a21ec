/*
 * Drives the teacher-side dialogs of an in-class exercise. Short notices report sending, success,
 * failure or no students online. After success comes a non-cancelable progress dialog with a
 * show/hide-progress button and a finish button. Finishing shows a "receiving answers" notice that
 * closes into an exit dialog, whose button sends the exit order and clears answer data. The
 * progress, receiving and exit dialogs are kept in static WeakReferences, so any instance or
 * static caller can close them. Each of those three show methods first calls hideAllDialog.
 */
package com.nd.pptshell.tools.interactclass;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;

import com.nd.pptshell.R;
import com.nd.pptshell.socket.TalkWithServer;
import com.nd.pptshell.tools.answerprogress.StudentDataManager;
import com.nd.pptshell.ui.dialog.DialogBuilder;
import com.nd.pptshell.ui.dialog.IButton;
import com.nd.pptshell.util.FilePathUtils;
import com.nd.pptshell.util.FileUtils;
import com.nd.pptshell.util.Log;

import java.lang.ref.WeakReference;

/**
 * 发送答题弹窗工具类
 */
public class SendTaskTool {

    public static final String DIALOG_PROCESS_OR_END_TASK = "showEndOrProcess";

    /**
     * Log tag used by the dismiss callbacks to record which notice closed.
     */
    public static final String TAG = "AnswerProcessDialog";

    /**
     * Static, so it is shared by every instance, including the one created after a successful
     * send. Being weak, it does not keep the dialog or its Activity alive.
     */
    private static WeakReference<Dialog> sProgressDialogReference;

    /**
     * Set by showRecvingTaskAnswerDialog and nulled by hideCurrentReceivingDialog after
     * closeDialog.
     */
    private static WeakReference<AutoDismissDialogHelper> sReceivingDialogReference;

    /**
     * Set by showExitTaskDialog after the dialog is shown and nulled by hideCurrentExitTaskDialog.
     */
    private static WeakReference<AutoDismissDialogHelper> sExitTaskDialogReference;

    /**
     * Strong per-instance handle to the last dialog built by showProgressAndEndDialog.
     */
    private Dialog progressDialog;

    private DialogBuilder builder;

    /**
     * Recorded by showEndTaskDialogWithProgress. The button code in showProgressAndEndDialog reads
     * its own parameter of the same name instead.
     */
    private boolean showingProgress;

    /**
     * recvingHelper is checked in the receiving dialog's dismiss callback. endHelper holds the
     * exit dialog built by showExitTaskDialog.
     */
    private AutoDismissDialogHelper recvingHelper, endHelper;

    /**
     * 发送答题中...
     * @param activity
     */
    public void showSendTaskDoingDialog(final Activity activity) {
        // This helper is not stored in any static reference, so hideAllDialog cannot close it; it
        // relies on its own 2000 delay.
        AutoDismissDialogHelper helper = new AutoDismissDialogHelper(activity, new AutoDismissDialogHelper.Callback() {

            @Override
            public void OnClick(Dialog dialog) {

            }

            @Override
            public void onAfterDismiss() {
                Log.e(TAG, "close:" + "正在发送习题...");
            }
        });

        helper.show(activity.getResources().getString(R.string.sending_an_exercise));
        helper.autoDismiss(2000);
    }

    /**
     * 发送答题成功
     * @param activity
     */
    public void showSendTaskSuccessDialog(final Activity activity) {
        // Only the success notice uses the chaining variant, which opens the progress dialog once
        // the notice closes.
        showSendSuccessTaskDialog(activity, activity.getString(R.string.sending_an_exercise_succeeds), R.drawable.toast_success_mark);
    }

    /**
     * 发送答题失败
     * @param activity
     */
    public void showSendTaskFailDialog(final Activity activity) {
        showSendTaskDialog(activity, activity.getString(R.string.sending_an_exercise_failed), R.drawable.ic_fail);
    }

    /**
     * 没有学生在线
     * @param activity
     */
    public void showSendTaskNoStudentDialog(final Activity activity) {
        showSendTaskDialog(activity, activity.getString(R.string.no_students_currently_online), R.drawable.ic_fail);
    }

    /**
     * After a successful send this is called with false, so the first button is labelled
     * progress_of_the_answer.
     */
    public void showEndTaskDialogWithProgress(final Activity activity,boolean showingProgress) {
        this.showingProgress = showingProgress;
        showProgressAndEndDialog(activity,showingProgress);
    }


    /**
     * A plain timed notice with an icon; its dismiss only logs the text.
     */
    private void showSendTaskDialog(final Activity activity, final String text, int icon) {
        AutoDismissDialogHelper helper = new AutoDismissDialogHelper(activity, new AutoDismissDialogHelper.Callback() {

            @Override
            public void OnClick(Dialog dialog) {

            }

            @Override
            public void onAfterDismiss() {
                Log.e(TAG, "close:" + text);
            }
        });

        helper.show(text,icon,false);
        helper.autoDismiss(2000);
    }


    /**
     * Same as showSendTaskDialog, but its dismiss callback continues the flow.
     */
    private void showSendSuccessTaskDialog(final Activity activity, final String text, int icon) {
        AutoDismissDialogHelper helper = new AutoDismissDialogHelper(activity, new AutoDismissDialogHelper.Callback() {

            @Override
            public void OnClick(Dialog dialog) {

            }

            @Override
            public void onAfterDismiss() {
                Log.e(TAG, "close:" + text);
                // A fresh instance opens the progress dialog with showingProgress false. Because
                // the references are static, the dialog it opens can still be closed through any
                // instance.
                new SendTaskTool().showEndTaskDialogWithProgress(activity,false);
            }
        });

        helper.show(text,icon,false);
        helper.autoDismiss(2000);
    }

    /**
     * 显示退出答题弹窗
     * @param activity
     */
    public void showExitTaskDialog(final Activity activity) {
        // Closes whichever progress or receiving dialog is still referenced. When called from the
        // receiving dialog's dismiss callback, that reference has already been cleared.
        hideAllDialog();
        endHelper = new AutoDismissDialogHelper(activity, new AutoDismissDialogHelper.Callback() {

            @Override
            public void OnClick(Dialog dialog) {

            }

            @Override
            public void onAfterDismiss() {
                Log.e(TAG, "close:" +"退出答题");
            }
        });

        /**
         * 退出答题弹窗
         */
        endHelper.show(activity.getResources().getString(R.string.exit_answer),
                new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Order on click: close this dialog, send the exit order, clear both
                            // StudentDataManager maps, then delete the received-image directory
                            // only if it exists.
                            hideCurrentExitTaskDialog();
                            //发送退出答题指令
                            TalkWithServer.getInstance().getSendInteractClassOrder().SendInteractCourseTrainingExit();
                            //清空学生答题进度数据
                            StudentDataManager.contentData.clear();
                            StudentDataManager.contentDataLast.clear();
                            //删除图片
                            if (FileUtils.isFileExist(FilePathUtils.IMAGE_CONTENT_RECV_PATH)) {
                                FileUtils.delectFiles(FilePathUtils.IMAGE_CONTENT_RECV_PATH);
                            }
                        }
                });

        // No autoDismiss is scheduled for this dialog, unlike the notices. It closes through its
        // button or through the static hide methods.
        sExitTaskDialogReference=new WeakReference<AutoDismissDialogHelper>(endHelper);
    }

    public void hideExitTaskDialog(){
        hideCurrentExitTaskDialog();
    }


    /**
     * 显示接收答题...
     * @param activity
     */
    public void showRecvingTaskAnswerDialog(final Activity activity){
        // Clears any progress or exit dialog first; the finish button has already closed the
        // progress dialog.
        hideAllDialog();
        recvingHelper = new AutoDismissDialogHelper(activity, new AutoDismissDialogHelper.Callback() {

            @Override
            public void OnClick(Dialog dialog) {

            }

            @Override
            public void onAfterDismiss() {
                // Clears the static reference before chaining, so the exit dialog's own
                // hideAllDialog finds nothing left to close here.
                hideCurrentReceivingDialog();
                // recvingHelper is the field assigned just below, so on this instance the exit
                // dialog follows whenever the receiving notice closes.
                if (recvingHelper != null) {
                    showExitTaskDialog(activity);
                }
            }
        });

        // The reference is stored before show, so a hideAllDialog during display can already reach
        // it.
        sReceivingDialogReference=new WeakReference<AutoDismissDialogHelper>(recvingHelper);

        recvingHelper.show(activity.getResources().getString(R.string.receive_the_exercise));

        // Waits 6000 rather than the 2000 used by the short notices before moving on to the exit
        // dialog.
        recvingHelper.autoDismiss(6000);

    }

    public void hideRecvingTaskAnswerDialog(){
        hideCurrentReceivingDialog();
    }


    /**
     * 显示答题进度与结束答题弹窗
     * @param activity
     */
    public void showProgressAndEndDialog(final Activity activity, final boolean showingProgress) {

        // Ensures only this dialog is tracked among the three before building it.
        hideAllDialog();

        builder = new DialogBuilder(activity);

        // The first button is the default one. Its label depends on the captured flag: true gives
        // hide_progress, false gives progress_of_the_answer.
        progressDialog = builder.setContent(new IButton() {
            @Override
            public String getLabel() {

                String text = activity.getString(R.string.progress_of_the_answer);

                if (showingProgress) {
                    text = activity.getString(R.string.hide_progress);
                }

                return text;
            }

            @Override
            public boolean isDefault() {
                return true;
            }

            @Override
            public void onClick(Dialog dialog) {

                // The dialog closes without reopening here. The rate order carries the opposite of
                // showingProgress: true when progress was hidden, false when it was shown.
                hideCurrentProgressDialog();

                if (showingProgress) {
                    TalkWithServer.getInstance().getSendInteractClassOrder().SendInteractCourseTrainingRate(false);
                } else {
                    TalkWithServer.getInstance().getSendInteractClassOrder().SendInteractCourseTrainingRate(true);
                }
            }
        }).setButtonOrientation(LinearLayout.VERTICAL)
                .addButton(new IButton() {
                    @Override
                    public String getLabel() {
                        return activity.getString(R.string.answer_progress_finish);
                    }

                    @Override
                    public boolean isDefault() {
                        return false;
                    }

                    @Override
                    public void onClick(Dialog dialog) {
                        // Closes this dialog, shows the receiving notice (which runs hideAllDialog
                        // again), then sends SendInteractCourseTraining(false).
                        hideCurrentProgressDialog();
                        showRecvingTaskAnswerDialog(activity);
                        TalkWithServer.getInstance().getSendInteractClassOrder().SendInteractCourseTraining(false);
                    }
                }).build();

        sProgressDialogReference = new WeakReference<Dialog>(progressDialog);
        // Back press and outside touches do not close it; only its buttons or the static hide
        // methods do.
        progressDialog.setCancelable(false);

        // An exception from show is printed and swallowed, and the static reference stays set.
        try {
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideProgressAndEndDialog(){
        hideCurrentProgressDialog();
    }

    /**
     * Dismisses the dialog and clears the reference. If the weak referent is already gone, the
     * reference is left non-null and nothing happens.
     */
    public static void hideCurrentProgressDialog() {
        if (sProgressDialogReference != null) {
            Dialog currentDialog = sProgressDialogReference.get();
            if (currentDialog != null) {
                currentDialog.dismiss();
                sProgressDialogReference = null;
            }
        }
    }

    /**
     * Same pattern as hideCurrentProgressDialog, but closes through the helper's closeDialog.
     */
    public static void hideCurrentReceivingDialog() {
        if (sReceivingDialogReference != null) {
            AutoDismissDialogHelper currentDialog = sReceivingDialogReference.get();
            if (currentDialog != null) {
                currentDialog.closeDialog();
                sReceivingDialogReference = null;
            }
        }
    }

    public static void hideCurrentExitTaskDialog(){
        if (sExitTaskDialogReference != null) {
            AutoDismissDialogHelper currentDialog = sExitTaskDialogReference.get();
            if (currentDialog != null) {
                currentDialog.closeDialog();
                sExitTaskDialogReference = null;
            }
        }
    }

    /**
     * Closes progress, then receiving, then exit; each step does nothing when its reference is
     * null.
     */
    public static void hideAllDialog(){
        hideCurrentProgressDialog();
        hideCurrentReceivingDialog();
        hideCurrentExitTaskDialog();
    }

}
