/*
 * Shows a bottom sheet that lets the user record a new video or pick one from the phone, and
 * checks the matching runtime permission before either path. execute opens that sheet directly and
 * logs an analytics event. showTrafficTipsDialog is a separate entry point: it shows a warning
 * dialog first and, when confirmed, can store a preference before opening the same sheet.
 * Recording builds a RecorderOption from the camera size that QuickVideoHelper reports, adds a
 * timestamped output path and hands it to the recorder activity. Picking first asks the media
 * scanner to index the recording folder and then opens the video list.
 */
package com.nd.pptshell.command;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.pptshell.R;
import com.nd.pptshell.event.SendFileEvent;
import com.nd.pptshell.tools.collection.DataAnalysisHelper;
import com.nd.pptshell.tools.quickvideo.QuickVideoHelper;
import com.nd.pptshell.tools.quickvideo.mediarecorder.MediaRecorderFactoryNew;
import com.nd.pptshell.ui.dialog.DialogBuilder;
import com.nd.pptshell.ui.dialog.IButton;
import com.nd.pptshell.util.ConstantUtils;
import com.nd.pptshell.util.DateUtil;
import com.nd.pptshell.util.FilePathUtils;
import com.nd.pptshell.util.FileUtils;
import com.nd.pptshell.util.Log;
import com.nd.pptshell.util.PermissionUtils;
import com.nd.pptshell.util.PreferenceUtil;
import com.nd.pptshell.util.ToastHelper;
import com.nd.pptshell.videoquick.internal.RecorderOption;
import com.nd.sdp.imapp.fix.Hack;

import java.io.File;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QuickTransferVideoCommand extends BaseCommand {
    private static final String TAG = QuickTransferVideoCommand.class.getName();

    /**
     * Written only by takeVideo, and only when a camera size was found; it keeps the last
     * configuration after it is handed to the recorder.
     */
    private RecorderOption recordConfig = null;
    /**
     * Held as a field so the tips dialog's listener reads the checkbox of the dialog built most
     * recently; it is null until showTrafficTipsDialog has run.
     */
    private CheckBox checkBox;

    public QuickTransferVideoCommand(Activity activity, View fragmentHostView) {
        super(activity, fragmentHostView);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void execute() {
        // execute skips the tips dialog and opens the pick sheet straight away.
        showPickVideoDialog();
        DataAnalysisHelper.getInstance().eventGotoVideoQuick(ConstantUtils.PPT_PLAY_STATUS);
    }

    public void showTrafficTipsDialog() {

        final Dialog trafficTipsDialog = new Dialog(activity, R.style.TransparentDialog);
        trafficTipsDialog.setContentView(R.layout.dialog_traffic_alert);

        TextView tvlog = (TextView) trafficTipsDialog.findViewById(R.id.tv_dialog_content);
        checkBox = (CheckBox) trafficTipsDialog.findViewById(R.id.cb_option);

        tvlog.setText(R.string.dlg_tv_quick_transfer_video);

        View.OnClickListener onclickListener = new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                int id = v.getId();

                if (id == R.id.btn_dialog_complete) {
                    // The preference is written only when the box is ticked; an unticked box
                    // leaves any stored value as it was and never resets it to false.
                    if (checkBox.isChecked()) {
                        PreferenceUtil.setValue(activity, "enableQtvOptions", true);
                    }

                    showPickVideoDialog();

                    trafficTipsDialog.dismiss();

                } else if (id == R.id.btn_dialog_cancel) {
                    trafficTipsDialog.dismiss();
                }
            }
        };

        // Both buttons share one listener that branches on the view id; a click from any other id
        // does nothing.
        trafficTipsDialog.findViewById(R.id.btn_dialog_complete).setOnClickListener(onclickListener);
        trafficTipsDialog.findViewById(R.id.btn_dialog_cancel).setOnClickListener(onclickListener);

        trafficTipsDialog.show();
    }

    protected void showPickVideoDialog() {
        DialogBuilder dialogBuilder = new DialogBuilder(activity);
        // The content slot holds the take-video button; the select-from-phone button is added
        // later with addButton.
        dialogBuilder.setContent(new IButton() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public String getLabel() {
                return activity.getString(R.string.dlg_take_video);
            }

            @Override
            public boolean isDefault() {
                return true;
            }

            @Override
            public void onClick(Dialog dialog) {
                // The sheet is dismissed on every path, whether or not the permission is already
                // held.
                dialog.dismiss();
                // Only audio recording is checked here; camera access is probed later by
                // getCameraSupportedSize in takeVideo. Without the permission, takeVideo is not
                // called, and the request is made under request code 272.
                if (PermissionUtils.hasPermission(activity, Manifest.permission.RECORD_AUDIO)) {
                    takeVideo();
                } else {
                    PermissionUtils.requestPermissions(activity, activity.getString(R.string.dlg_tv_record_video_permission),
                            272, new String[]{Manifest.permission.RECORD_AUDIO});
                }

                // The analytics event is recorded whether the recorder was launched or a
                // permission request was made.
                DataAnalysisHelper.getInstance().eventRecordVideo(ConstantUtils.PPT_PLAY_STATUS);
            }
        });

        dialogBuilder.showCancelButtonSection(activity.getString(R.string.dlg_cancel));
        dialogBuilder.setOnClickCancel(new DialogBuilder.OnClickCancel() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void OnCancelListener(Dialog dialog) {
                // Cancelling only records an analytics event; no recording or selection starts.
                DataAnalysisHelper.getInstance().eventExitVideoSelect(ConstantUtils.PPT_PLAY_STATUS);
            }
        });
        dialogBuilder.showAtBottom(true);
        dialogBuilder.setButtonOrientation(LinearLayout.VERTICAL);
        dialogBuilder.addButton(new IButton() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public String getLabel() {
                return activity.getString(R.string.dlg_select_video_from_phone);
            }

            @Override
            public boolean isDefault() {
                return true;
            }

            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();

                // Storage write permission gates selection; without it, selectVideo is not called
                // and the request goes out under request code 258.
                if (PermissionUtils.hasPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    selectVideo();
                } else {
                    PermissionUtils.requestPermissions(activity, activity.getString(R.string.dlg_tv_sd_permission),
                            258, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
                }

                DataAnalysisHelper.getInstance().eventVideoFromPhone(ConstantUtils.PPT_PLAY_STATUS);
            }
        });
        dialogBuilder.show();
    }

    private void selectVideo() {
        // The scan request is sent before the list activity starts, so the recording folder is
        // asked to be indexed first.
        scanSdCard();
        QuickVideoHelper quickVideoHelper = new QuickVideoHelper(activity);
        quickVideoHelper.gotoListActivity(true);
    }

    public void takeVideo() {
        Camera.Size size = QuickVideoHelper.getCameraSupportedSize();
        // A null size is treated as a camera or permission failure: a toast is shown, no recorder
        // is launched and recordConfig keeps its previous value.
        if (size == null) {
            ToastHelper.showShortToast(activity, activity.getString(R.string.toast_camera_wrong_permission));
            Log.e(TAG, "获取相机出错，是否有允许权限：");
        } else {
            Log.i("bestSize", "width*heigth=" + size.width + "x" + size.height);
            recordConfig = new RecorderOption(size.width, size.height);

            recordConfig.setIsExactly(true);
            recordConfig.setMaxVideoDuration(600 * 1);
            recordConfig.setMinVideoDuration(3);

            // The pattern gives a fourteen-digit stamp from year down to second, so file names
            // sort in recording order.
            String curtime = DateUtil.getDateFormatString(System.currentTimeMillis(), "yyyyMMddHHmmss");
            // The folder is created if it is missing so the recorder has a place to write its
            // output.
            if (!FileUtils.isFileExist(FilePathUtils.RECORD_VIDEO_PATH)) {
                FileUtils.makeDirs(FilePathUtils.RECORD_VIDEO_PATH);
            }

            // The name is appended without a separator, so RECORD_VIDEO_PATH must already end with
            // one.
            recordConfig.setVideoOutputPath(FilePathUtils.RECORD_VIDEO_PATH + curtime + ".mp4");

            // The configured option goes to the recorder activity under request code 219.
            MediaRecorderFactoryNew.toRecordVideoActivity(activity, recordConfig, 219);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SendFileEvent event) {
        // Only an event whose start flag is false is logged; events with start set to true are
        // ignored.
        if (!event.start) {
            Log.i(TAG, "视频上传成功--------------------------------------");
        }
    }

    private void scanSdCard() {
        // From KitKat on, a scan of the recording folder alone is requested through its file URI.
        // Older releases instead broadcast a media-mounted intent for the whole external storage
        // root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(new File(FilePathUtils.RECORD_VIDEO_PATH));
            scanIntent.setData(contentUri);
            activity.sendBroadcast(scanIntent);
        } else {
            Intent intent = new Intent(Intent.ACTION_MEDIA_MOUNTED,
                    Uri.parse("file://" + Environment.getExternalStorageDirectory()));

            activity.sendBroadcast(intent);
        }
    }
}
