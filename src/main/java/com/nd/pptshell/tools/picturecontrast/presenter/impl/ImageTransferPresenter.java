/*
 * Uploads the user's chosen images (Variable.choosedImageList) to the connected PC. A confirmation
 * dialog or a mobile-data warning comes first, then a SendImagesNewAsyncTask runs, and its
 * callbacks are turned into ImageTransferUploadStateEvent posts, analytics records and saved
 * upload history. It is a singleton kept in Variable.imageTransferPresenter and registered on
 * EventBus from construction until unsubscribe. uploadChoosedImages must run first, because it
 * stores the Activity weakly; the dialog, show-activity and animation methods log and return
 * without it. Behaviour branches on ConstantUtils.PPT_PLAY_STATUS and on isSupportUploadAnim,
 * which is read once per instance.
 */
package com.nd.pptshell.tools.picturecontrast.presenter.impl;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.nd.pptshell.App;
import com.nd.pptshell.R;
import com.nd.pptshell.bean.VersionInfo;
import com.nd.pptshell.command.Callback;
import com.nd.pptshell.util.NetworkUtils;
import com.nd.pptshell.util.PreferenceUtil;
import com.nd.pptshell.dao.Picturebean;
import com.nd.pptshell.daoutil.UploadedPictureDaoUtil;
import com.nd.pptshell.event.ActiveDisconnectByPcEvent;
import com.nd.pptshell.event.DisconnectEvent;
import com.nd.pptshell.event.ImageContractEvent;
import com.nd.pptshell.event.ImageTransferUploadStateEvent;
import com.nd.pptshell.event.PPTPlayStatusEvent;
import com.nd.pptshell.event.QuickTransferControlEvent;
import com.nd.pptshell.event.Switch2UnConnectModeEvent;
import com.nd.pptshell.global.GlobalParams;
import com.nd.pptshell.order.PPTShellControlImageOrder;
import com.nd.pptshell.order.helper.send.ASendControlImageHelper;
import com.nd.pptshell.socket.TalkWithServer;
import com.nd.pptshell.task.SendImagesNewAsyncTask;
import com.nd.pptshell.tools.collection.DataAnalysisHelper;
import com.nd.pptshell.tools.picturecontrast.common.Variable;
import com.nd.pptshell.tools.picturecontrast.interfaces.OnImageUploadOperateListener;
import com.nd.pptshell.tools.picturecontrast.presenter.IImageInsertPptPresenter;
import com.nd.pptshell.tools.picturecontrast.ui.activity.ImageCollectOperateActivity;
import com.nd.pptshell.tools.picturecontrast.ui.activity.ImageCollectShowActivity;
import com.nd.pptshell.tools.picturecontrast.ui.activity.ImageContractAnimActivity;
import com.nd.pptshell.ui.dialog.DialogBuilder;
import com.nd.pptshell.ui.dialog.IButton;
import com.nd.pptshell.util.ConstantUtils;
import com.nd.pptshell.util.Log;
import com.nd.pptshell.view.dialog.TrafficTipDialog;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ImageTransferPresenter implements IImageInsertPptPresenter.IPresenter {
    private static final String Tag = "ImageTransferPresenter";
    /**
     * Task of the latest upload. Each executeUploadTask replaces it, and onDestory is called on it
     * for a cancel, a disconnect, destroySendTask or delayed teardown.
     */
    private SendImagesNewAsyncTask sendImagesNewAsyncTask;
    /**
     * Weak, so the presenter does not keep the Activity alive. It is replaced only when
     * uploadChoosedImages is given a different context object.
     */
    private Reference<Activity> contextReference;
    private Reference<Dialog> dialogRef;
    /**
     * Created lazily in unsubscribe and set back to null by its own delayed runnable.
     */
    private Handler mMainHandler;
    /**
     * Used only to compute the upload duration in seconds for analytics.
     */
    private long uploadBeginTime, uploadEndTime;
    /**
     * Fixed at construction; a new instance (clearInstance, then getInstance) is needed to pick up
     * a different PC capability.
     */
    private boolean isSupportUploadAnim;

    /**
     * Creates the instance on first call and returns the same one until clearInstance clears the
     * static field.
     */
    public static ImageTransferPresenter getInstance() {
        if (Variable.imageTransferPresenter == null) {
            Variable.imageTransferPresenter = new ImageTransferPresenter();
        }
        return Variable.imageTransferPresenter;
    }

    /**
     * Unsubscribes before dropping the instance, so EventBus stops delivering to it; the next
     * getInstance builds a fresh, re-registered presenter.
     */
    public static void clearInstance() {
        Log.d(Tag, " clearInstance");
        if (Variable.imageTransferPresenter != null) {
            Variable.imageTransferPresenter.unsubscribe();
            Variable.imageTransferPresenter = null;
        }
    }

    private ImageTransferPresenter() {
        // The guard is needed because EventBus throws when the same subscriber is registered
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        isSupportUploadAnim = GlobalParams.isSupportFunctionForPc(VersionInfo.TOOL_VERSION_POSITION.IMAGE_TRANSFER_FOR_UPLOAD_ANIM);
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {
        Log.d(Tag, " unsubscribe");
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Pending callbacks are removed first, so repeated unsubscribe calls leave a single
        // pending teardown. The task is destroyed 3 * 1000 = 3000 ms later, not immediately.
        if (mMainHandler == null) {
            mMainHandler = new Handler(Looper.getMainLooper());
        }
        mMainHandler.removeCallbacksAndMessages(null);
        mMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mMainHandler.removeCallbacksAndMessages(null);
                mMainHandler = null;
                if(null != sendImagesNewAsyncTask) {
                    sendImagesNewAsyncTask.onDestory();
                }
            }
        }, 3 * 1000);
        hideUploadAnim();
    }

    /**
     * Builds the yes/no "insert image" dialog on the stored Activity. If the reference is missing
     * or already collected, no dialog is shown.
     */
    private void createIsInsertImageDialog(final OnImageUploadOperateListener operateListener) {
        if (contextReference == null) {
            Log.e(Tag, "contextReference 为空");
            return;
        }
        Activity activity = contextReference.get();
        if (activity == null) return;
        DialogBuilder dialogBuilder = new DialogBuilder(activity);
        Dialog dialog = dialogBuilder.setContent(activity.getString(R.string.dlg_is_show_image_contract))
                .addButton(new IButton() {
                    @Override
                    public String getLabel() {
                        return activity.getString(R.string.dlg_no);
                    }

                    @Override
                    public boolean isDefault() {
                        return false;
                    }

                    @Override
                    public void onClick(Dialog d) {
                        // "No" only records analytics with zero time, no success and an empty tip;
                        // nothing is uploaded.
                        d.dismiss();
                        DataAnalysisHelper.getInstance().eventImageTransferInsertImage(0f, false, false, false,
                                Variable.uploadFuncPage.getValue(), "", Variable.choosedImageList);
                    }
                })
                .addButton(new IButton() {
                    @Override
                    public String getLabel() {
                        return activity.getString(R.string.dlg_yes);
                    }

                    @Override
                    public boolean isDefault() {
                        return true;
                    }

                    @Override
                    public void onClick(Dialog d) {
                        d.dismiss();
                        // On "Yes", if Wi-Fi is off and the "enableQtpOptions" preference (default
                        // true) is on, the upload waits for the TrafficTipDialog callback. A
                        // supplied listener's onConfirm replaces startImageUpload in both paths.
                        boolean isConnected = NetworkUtils.isWifiConnected(App.context());
                        boolean isNotice = PreferenceUtil.getValue(App.context(), "enableQtpOptions", true);
                        if (!isConnected && isNotice) {
                            TrafficTipDialog dialogTip = new TrafficTipDialog(activity);
                            dialogTip.showDialog(TrafficTipDialog.TRAFFIC_TIP_FUNC.IMAGE_CONTRAST, new Callback() {
                                @Override
                                public void callback() {
                                    if (operateListener != null) {
                                        operateListener.onConfirm();
                                    } else {
                                        startImageUpload();
                                    }
                                }
                            });
                        } else {
                            if (operateListener != null) {
                                operateListener.onConfirm();
                            } else {
                                startImageUpload();
                            }
                        }
                    }
                })
                .show();
        // Kept weakly so hideIsInsertImageDialog can dismiss it later without holding the dialog.
        dialogRef = new WeakReference<>(dialog);
    }

    private void showIsInsertImageDialog(final OnImageUploadOperateListener operateListener) {
        // Dismissing first keeps at most one insert dialog visible.
        hideIsInsertImageDialog();
        createIsInsertImageDialog(operateListener);
    }


    private void hideIsInsertImageDialog() {
        // The reference is cleared only when the dialog was still showing; otherwise the stale
        // reference stays until the next dialog overwrites it.
        if (dialogRef != null && dialogRef.get() != null && dialogRef.get().isShowing()) {
            dialogRef.get().dismiss();
            dialogRef = null;
        }
    }

    /**
     * Stores the uploaded path with the current time through UploadedPictureDaoUtil, called once
     * per completed image.
     */
    private void saveUploadedPicInfo(String path) {
        Picturebean picturebean = new Picturebean();
        picturebean.setUp_path(path);
        picturebean.setUp_uploadDate(System.currentTimeMillis());
        UploadedPictureDaoUtil.insertUploadedPicInfo(picturebean);
    }


    public void startImageShowActivity() {
        if (contextReference == null) {
            Log.e(Tag, "contextReference 为空");
            return;
        }
        Context context = contextReference.get();
        if (context == null) return;

        // Exactly one chosen image opens the single-image operate screen; any other count,
        // including zero, opens the collection screen.
        if (Variable.choosedImageList.size() == 1) {
            Intent intent = new Intent(context, ImageCollectOperateActivity.class);
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, ImageCollectShowActivity.class);
            context.startActivity(intent);
        }

    }

    private void startMainActivity() {
        // Starts no activity; it posts a CLOSE ImageContractEvent and leaves the reaction to its
        // subscribers.
        EventBus.getDefault().post(new ImageContractEvent(ImageContractEvent.Type.CLOSE));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(QuickTransferControlEvent quickTransferControlEvent) {
        // INSERT_ENABLE with data 0 hides the animation, but only when the animation is supported.
        if (quickTransferControlEvent.getOrder() == PPTShellControlImageOrder.INSERT_ENABLE.ordinal()) {
            if (quickTransferControlEvent.getData() == 0 && isSupportUploadAnim) {
                hideUploadAnim();
            }
        } else if (quickTransferControlEvent.getOrder() == PPTShellControlImageOrder.BATCH_CANCEL.ordinal()) {
            int batchIndex = TalkWithServer.getInstance().getSendControlImageHelper().getBatchCount();
            Log.d(Tag, " QuickTransferControlEvent BATCH_CANCEL currentbatchIndex: " + batchIndex + " cancelbatchIndex: " + quickTransferControlEvent.getData());
            // The cancel applies only to the batch now being sent. For example, a helper count of
            // 3 with event data 3 hides the animation and destroys the task, while data 2 is
            // ignored.
            if (batchIndex == quickTransferControlEvent.getData()) {
                if(null != sendImagesNewAsyncTask) {
                    hideUploadAnim();
                    sendImagesNewAsyncTask.onDestory();
                }
            }
        } else if (quickTransferControlEvent.getOrder() == PPTShellControlImageOrder.BATCH_DOWNLOAD_COMPLETE.ordinal()) {
            // Completion of a batch download is only logged; no state changes here.
            Log.d(Tag, " QuickTransferControlEvent BATCH_DOWNLOAD_COMPLETE");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DisconnectEvent disconnectEvent) {
        Log.w(Tag, "断开连接");
        disConnect();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ActiveDisconnectByPcEvent activeDisconnectByPcEvent) {
        Log.w(Tag, "PC主动断开连接");
        disConnect();
    }

    /**
     * Used for both the plain disconnect and the PC-initiated disconnect. It posts FAILED and
     * stops the task but keeps the field set.
     */
    private void disConnect() {
        displayFailedPage();
        if(null != sendImagesNewAsyncTask) {
            sendImagesNewAsyncTask.onDestory();
        }
    }

    @Override
    public void startImageUpload() {
        // The task starts before any UI change. With animation support the upload animation screen
        // opens; without it a CLOSE event is posted.
        executeUploadTask();
        if (isSupportUploadAnim) {
            showUploadAnim();
        } else {
            startMainActivity();
        }
    }

    @Override
    public void executeUploadTask() {
        // The start time is reset for each task, so durations measure only the latest upload.
        uploadBeginTime = System.currentTimeMillis();
        // The last constructor argument passes the animation-support flag to the task. Each
        // callback below posts the matching ImageTransferUploadStateEvent.
        sendImagesNewAsyncTask = new SendImagesNewAsyncTask(App.context(), new ASendControlImageHelper.SendImagesCallback() {
            @Override
            public void onFinish(int total, int successCount, int failCount) {
                Log.i(Tag, "onFinish：" + total + " successCount: " + successCount + " failCount: " + failCount);
                EventBus.getDefault().post(new ImageTransferUploadStateEvent(ImageTransferUploadStateEvent.UPLOAD_STATE.FINISH));
                // Without animation support, this callback tells the send helper that the current
                // batch is finished. With animation support this presenter never calls
                // batchFinish.
                if (!isSupportUploadAnim) {
                    TalkWithServer.getInstance().getSendControlImageHelper().batchFinish(TalkWithServer.getInstance().getSendControlImageHelper().getBatchCount());
                }
                uploadEndTime = System.currentTimeMillis();
                // Milliseconds to seconds, e.g. a begin of 1000 and an end of 3500 give 2.5.
                float uploadTime = (uploadEndTime - uploadBeginTime) / 1000F;
                String resultTips = App.context().getString(R.string.toast_upload_success);
                // When no slideshow is playing, the result is recorded as an insert-image event;
                // during playback it is recorded as an upload-image event with the pre-upload
                // check flag.
                if (!ConstantUtils.PPT_PLAY_STATUS) {
                    DataAnalysisHelper.getInstance().eventImageTransferInsertImage(uploadTime, true, false, true,
                            Variable.uploadFuncPage.getValue(), resultTips, Variable.choosedImageList);
                } else {
                    DataAnalysisHelper.getInstance().eventImageTransferUploadImage(Variable.uploadFuncPage, uploadTime,
                            true, false, Variable.isCheckPicbeforeUpload, resultTips, Variable.choosedImageList);
                }
            }

            @Override
            public void onProgress(int index, long progress) {
                Log.i(Tag, "onProgress： index: " + index + " progress: " + progress);
                EventBus.getDefault().post(new ImageTransferUploadStateEvent(ImageTransferUploadStateEvent.UPLOAD_STATE.PROGRESS));
            }

            @Override
            public void onComplete(int index, String path) {
                Log.i(Tag, "onComplete： index: " + index);
                EventBus.getDefault().post(new ImageTransferUploadStateEvent(ImageTransferUploadStateEvent.UPLOAD_STATE.COMPLETE));
                // History is saved per image as each one completes, not once at the end.
                saveUploadedPicInfo(path);
            }

            @Override
            public void onFailure(int index, Exception e) {
                // A null exception or message is logged as an empty string instead of failing
                // inside the callback.
                Log.i(Tag, "onFailure： index: " + index + " Exception: " + ((e != null && e.getMessage() != null) ? e.getMessage() : ""));
                EventBus.getDefault().post(new ImageTransferUploadStateEvent(ImageTransferUploadStateEvent.UPLOAD_STATE.FAILURE));
                uploadEndTime = System.currentTimeMillis();
                float uploadTime = (uploadEndTime - uploadBeginTime) / 1000F;
                String resultTips = App.context().getString(R.string.image_contract_upload_failed);
                if (!ConstantUtils.PPT_PLAY_STATUS) {
                    DataAnalysisHelper.getInstance().eventImageTransferInsertImage(uploadTime, false, false, true,
                            Variable.uploadFuncPage.getValue(), resultTips, Variable.choosedImageList);
                } else {
                    DataAnalysisHelper.getInstance().eventImageTransferUploadImage(Variable.uploadFuncPage, uploadTime,
                            false, false, Variable.isCheckPicbeforeUpload, resultTips, Variable.choosedImageList);
                }
            }
        }, isSupportUploadAnim);
        // With animation support, a non-playing state starts with the permission check and a
        // playing state starts with asking the PC which images exist. Without animation support
        // the permission check always comes first.
        if (isSupportUploadAnim) {
            if (!ConstantUtils.PPT_PLAY_STATUS) {
                sendImagesNewAsyncTask.checkUploadPermission();
            } else {
                sendImagesNewAsyncTask.sendCheckImagesExistsToPc();
            }
        } else {
            sendImagesNewAsyncTask.checkUploadPermission();
        }

    }

    /**
     * Sticky, so the last posted status is delivered as soon as the constructor registers. When
     * playback starts, the insert dialog, which is used only when not playing, is dismissed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(PPTPlayStatusEvent ppt) {
        if (ppt.getStatus()) {
            hideIsInsertImageDialog();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Switch2UnConnectModeEvent event) {
        // Leaving connected mode tears down the whole singleton, including its EventBus
        // registration and delayed task teardown.
        clearInstance();
    }

    @Override
    public void showUploadAnim() {
        if (contextReference == null) {
            Log.e(Tag, "contextReference 为空");
            return;
        }
        Activity activity = contextReference.get();
        // A finishing Activity is skipped, because starting a screen from it would be pointless.
        if (activity == null || activity.isFinishing()) return;

        Intent it = new Intent(activity, ImageContractAnimActivity.class);
        activity.startActivity(it);
        // Replaces the default transition with fades into and out of the animation screen.
        activity.overridePendingTransition(R.anim.image_transfer_upload_fade_in, R.anim.image_transfer_upload_fade_out);
    }

    @Override
    public void hideUploadAnim() {
        Log.i(Tag, "hideUploadAnim");
        // Only posts HIDE for the animation screen; the upload task itself keeps running.
        EventBus.getDefault().post(new ImageContractEvent(ImageContractEvent.Type.HIDE));
    }

    @Override
    public void displayFailedPage() {
        EventBus.getDefault().post(new ImageContractEvent(ImageContractEvent.Type.FAILED));
    }


    public void uploadChoosedImages(Context context) {
        uploadChoosedImages(context, null);
    }

    @Override
    public void uploadChoosedImages(final Context context,final OnImageUploadOperateListener operateListener) {
        if (context == null) {
            Log.e(Tag, "Context is Null");
            return;
        }
        if (contextReference == null || contextReference.get() != context) {
            contextReference = new WeakReference<Activity>((Activity) context);
        }
        // When not playing, the upload attempt is logged with zero time before the insert dialog
        // asks for confirmation.
        if (!ConstantUtils.PPT_PLAY_STATUS) {
            DataAnalysisHelper.getInstance().eventImageTransferUploadImage(Variable.uploadFuncPage, 0f, false,
                    false, Variable.isCheckPicbeforeUpload, "", Variable.choosedImageList);

            showIsInsertImageDialog(operateListener);
        } else {
            // During playback no dialog is shown, only the same mobile-data warning rule as in the
            // dialog's "Yes".
            boolean isConnected = NetworkUtils.isWifiConnected(App.context());
            boolean isNotice = PreferenceUtil.getValue(App.context(), "enableQtpOptions", true);
            if (!isConnected && isNotice) {
                TrafficTipDialog dialogTip = new TrafficTipDialog((Activity) context);
                dialogTip.showDialog(TrafficTipDialog.TRAFFIC_TIP_FUNC.IMAGE_CONTRAST, new Callback() {
                    @Override
                    public void callback() {
                        if (operateListener!=null){
                            operateListener.onConfirm();
                        }else {
                            // With no listener, animation support uploads right away; otherwise
                            // the chosen images are shown first.
                            if (isSupportUploadAnim) {
                                startImageUpload();
                            } else {
                                startImageShowActivity();
                            }
                        }
                    }
                });
            } else {
                if (operateListener!=null){
                    operateListener.onConfirm();
                }else {
                    if (isSupportUploadAnim) {
                        startImageUpload();
                    } else {
                        startImageShowActivity();
                    }
                }
            }
        }
    }

    public void startUploadFinishPage() {
        // After an upload, the non-playing flow closes the feature through a CLOSE event, while
        // the playing flow returns to the chosen-image screen.
        if (!ConstantUtils.PPT_PLAY_STATUS) {
            startMainActivity();
        } else {
            startImageShowActivity();
        }
    }


    public void destroySendTask() {
        // Stops the current task if one exists; the field is kept, so a later call reaches the
        // same task again.
        if(null != sendImagesNewAsyncTask) {
            sendImagesNewAsyncTask.onDestory();
        }
    }
}
