/*
 * Hosts the quick-video camera screen: it checks the camera, reads a RecorderOption from the
 * launching intent and puts a RecorderSurfaceViewNew into the preview container, driving it
 * through its RecorderCommand. Recorder callbacks (onPrepared, onStart, onRecordingUpdate, onStop,
 * onError) switch the controls between the preview, recording and recorded layouts, and recording
 * ticks reach the UI through ProgressHandler. On confirm, a background HandlerThread writes a PNG
 * thumbnail, reads the video duration and returns a VideoInfo as the activity result. Back and
 * redo go through confirmation dialogs, and a DisconnectEvent on the EventBus closes the screen.
 */
package com.nd.pptshell.tools.quickvideo.mediarecorder;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.pptshell.event.DisconnectEvent;
import com.nd.pptshell.tools.collection.DataAnalysisHelper;
import com.nd.pptshell.ui.dialog.DialogBuilder;
import com.nd.pptshell.ui.dialog.IButton;
import com.nd.pptshell.util.ClickResponseHelper;
import com.nd.pptshell.util.ConstantUtils;
import com.nd.pptshell.util.DateUtil;
import com.nd.pptshell.util.ToastHelper;
import com.nd.pptshell.videoquick.R;
import com.nd.pptshell.videoquick.activity.MediaRecorderActivity;
import com.nd.pptshell.videoquick.bean.VideoInfo;
import com.nd.pptshell.videoquick.internal.RecorderCommand;
import com.nd.pptshell.videoquick.internal.RecorderOption;
import com.nd.pptshell.videoquick.util.CameraHelper;
import com.nd.pptshell.videoquick.util.MediaRecorderUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MediaRecorderActivityNew extends MediaRecorderActivity {
    /**
     * Tag string; nothing in this class reads it.
     */
    private static final String TAG = "MediaRecorderActivityNew";
    /**
     * The only message type ProgressHandler handles; updateAfterRecordedFinish removes pending
     * ones by this code.
     */
    private static final int MSG_PROGRESS_UPDATED = 111;
    private ProgressHandler mHandler;
    /**
     * Pattern passed to DateUtil for every time label this class sets.
     */
    private String mTimeFormat = "mm:ss";
    private TextView mTvRecordTime, mTvRedo, mTvEnsure, mTvTotalTime;

    private ImageButton mIbStartRecord; // 开始录制的ImageView
    private ImageView mIvSwitchCamera; // 切换摄像头的ImageView
    private ImageView mIvFlashLight; // 闪光灯的ImageView
    private ImageView mIvVideoThumb; // 显示录制后的视频的缩略图像
    private TextView mTvTime; // 显示已录制的时间
    private ProgressBar mProgressBar;
    private ImageView mBtReRecord; // 显示重新录制的按钮
    private ImageView mBtOk; // 显示确定按钮的容器

    private RelativeLayout mPreviewContainer;
    private RecorderCommand mRecorderCommand; // 录像机命令分发器
    private RecorderOption mRecorderOption; // 录像机参数信息
    private TextView mTvOpMsg; // 录制的操作提示信息
    private ImageView mTvCancel;
    /**
     * Set in updateAfterRecordedFinish and cleared by onStart and initOrResetView, so it is
     * non-null only while a finished recording is shown.
     */
    private File mVideoFile; // 录制好的视频的缓存文件，这个文件的路径将作为结果传递回去
    /**
     * The flash flag is fixed once in initComponent from the hardware check; when false, the flash
     * button is hidden and setFlashLightEnable does nothing. Preview mode is true when an existing
     * video came in the intent or was restored from saved state.
     */
    private boolean mIsFlashLightEnable, // 当前闪光灯是否可用
            mIsPreViewMode = false; // 当前模式是否是预览模式。
    private Handler mSaveVideoThumbHandler;
    /**
     * Set on the first confirm and never cleared, so a second tap or back press cannot queue
     * another save-and-finish job.
     */
    private boolean mIsLockSaveVideoThumb;
    protected ClickResponseHelper clickResponseHelper;

    /**
     * Fallback for the system brightness read, and also the floor below which onCreate raises this
     * window's brightness.
     */
    private static final int DEFAULT_BRIGHT = 165;

    public MediaRecorderActivityNew() {
        // Boolean.FALSE unboxes to false, so the body never runs and the constructor has no other
        // effect.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 错误信息的回调
     */
    @Override
    public void onError(String filePath, String msg, String extra) {
        // Any recorder error drops the current file and returns the screen to a fresh camera
        // preview.
        resetAction();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // 是否有相机
        if (!CameraHelper.checkIsHasCamera(this)) {
            toastAndFinish(R.string.recorder_camera_unable);
        } else if (!CameraHelper.checkIsCameraValid()) {
            toastAndFinish(R.string.recorder_other_app_used_camera);
        } else {
            // 设置常亮
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            setContentView(R.layout.recorder_activity_main);

            // 获取传递过来的RecorderOption
            Intent intent = getIntent();
            mRecorderOption = (RecorderOption) intent.getSerializableExtra("record_option");
            // Without options there is nothing to configure the recorder with, so the screen
            // closes silently.
            if (mRecorderOption == null) {
                finish();
            } else {
                // initComponent must run first: initEvent and initOrResetView use the views and
                // the recorder command it sets up.
                initComponent(savedInstanceState);
                initEvent();
                initOrResetView();
                WindowManager.LayoutParams winParams = getWindow().getAttributes();
                int currentBright = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, DEFAULT_BRIGHT);
                // Only dim screens are raised, and only for this window; the system setting stays
                // unchanged. 0.64705884 is 165 divided by 255, the same level as DEFAULT_BRIGHT.
                if (currentBright < DEFAULT_BRIGHT) {
                    winParams.screenBrightness = 0.64705884F;
                    getWindow().setAttributes(winParams);
                }
            }
        }

        // The isRegistered check avoids a duplicate registration if onCreate runs again on the
        // same instance; onDestroy unregisters with the same guard.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        clickResponseHelper = ClickResponseHelper.getInstance(this);
    }

    private void toastAndFinish(int resId) {
        // A resId of 0 finishes without a toast.
        if (resId != 0)
            ToastHelper.showLongToast(this, getString(resId));
        finish();
    }

    /**
     * 初始化组件
     */
    private void initComponent(Bundle savedInstanceState) {
        mIbStartRecord = (ImageButton) findViewById(R.id.recorder_btn_start);
        mTvOpMsg = (TextView) findViewById(R.id.recorder_tv_operate_msg);

        mBtReRecord = (ImageView) findViewById(R.id.recorder_btn_redo);
        mBtOk = (ImageView) findViewById(R.id.recorder_btn_ok);
        mTvTime = (TextView) findViewById(R.id.recorder_tv_time);

        mTvTotalTime = (TextView) findViewById(com.nd.pptshell.R.id.tv_total_time);
        mTvRecordTime = (TextView) findViewById(com.nd.pptshell.R.id.tv_record_time);
        mTvRedo = (TextView) findViewById(com.nd.pptshell.R.id.tv_redo);
        mTvEnsure = (TextView) findViewById(com.nd.pptshell.R.id.tv_ensure);

        mTvCancel = (ImageView) findViewById(R.id.recorder_tv_cancel);

        mIvFlashLight = (ImageView) findViewById(R.id.recorder_iv_flashlight);
        mIvSwitchCamera = (ImageView) findViewById(R.id.recorder_iv_cam_switch);
        mIvVideoThumb = (ImageView) findViewById(R.id.recorder_iv_video_thumb);
        mProgressBar = (ProgressBar) findViewById(R.id.recorder_progress_bar);

        mPreviewContainer = (RelativeLayout) findViewById(R.id.recorder_previewer);

        // The surface view reports recorder events and size changes back to this activity, which
        // then gets its RecorderCommand to send start, stop, preview and flash commands.
        RecorderSurfaceViewNew surfaceView = new RecorderSurfaceViewNew(this);
        surfaceView.setMediaRecorderListener(this);
        surfaceView.setRecorderViewChangeListener(this);

        // 将录像机控制器注册给录像机控件surfaceView
        mRecorderCommand = surfaceView.getRecorderCommand();
        mRecorderCommand.setMediaRecordListener(this);
        // The command needs the options before any preview or recording starts.
        mRecorderCommand.setRecorderOption(mRecorderOption);

        // Index 0 puts the camera surface beneath the overlay views already in the container; the
        // thumbnail is later raised with bringToFront.
        mPreviewContainer.addView(surfaceView.getView(), 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mIsFlashLightEnable = CameraHelper.checkIsFlashLightValid(this);
        // Saved state wins over the intent: after recreation the command restores its own
        // recording info, and only a first launch takes a VideoInfo from the intent, which
        // switches the screen into preview mode.
        if (savedInstanceState != null) {
            mRecorderCommand.onRestoreInstanceState(savedInstanceState);
            mIsPreViewMode = savedInstanceState.getBoolean("isPreViewMode");
        } else {
            VideoInfo videoInfo = (VideoInfo) getIntent().getSerializableExtra("video_info");
            if (videoInfo != null) {
                mRecorderCommand.setVideoInfo(videoInfo);
                mIsPreViewMode = true;
            }
        }
        mRecorderCommand.setFlashModeEnable(mIsFlashLightEnable);
        // The progress bar's range comes from the option's maximum duration, in whatever unit
        // RecorderOption uses.
        mProgressBar.setMax(mRecorderOption.getMaxVideoDuration());
        // Created on the UI thread, so the handler is bound to the main looper and setTime always
        // runs there.
        mHandler = new ProgressHandler(MediaRecorderActivityNew.this);

        if (!mIsFlashLightEnable) {
            mIvFlashLight.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化事件
     */
    private void initEvent() {
        mIbStartRecord.setOnClickListener(this);
        mBtReRecord.setOnClickListener(this);
        mBtOk.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);
        mIvSwitchCamera.setOnClickListener(this);
        mIvFlashLight.setOnClickListener(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mRecorderCommand != null) {
            mRecorderCommand.onSaveInstanceState(outState);
        }
        // Stored as a Serializable Boolean, which Bundle.getBoolean in initComponent reads back.
        outState.putSerializable("isPreViewMode", mIsPreViewMode);
    }

    @Override
    public void onRecorderViewSizeChange(int width, int height) {
        if (mIvVideoThumb != null) {
            ViewGroup.LayoutParams lp = mIvVideoThumb.getLayoutParams();
            lp.width = width;
            lp.height = height;
            mIvVideoThumb.setLayoutParams(lp);
        }
    }

    /**
     * 设置时间
     */
    private void setTime(int duration) {
        mProgressBar.setProgress(0);
        mTvTime.setText(DateUtil.getTimeStrBySecond(mTimeFormat, 0));
        mTvTotalTime.setText(DateUtil.getTimeStrBySecond(mTimeFormat, duration));
        mTvRecordTime.setText(DateUtil.getTimeStrBySecond(mTimeFormat, duration));
    }

    @Override
    public void onClick(View v) {
        // A click is handled only when clickResponseHelper.onClick() returns true; otherwise it is
        // dropped.
        if (clickResponseHelper.onClick()) {
            if (v == mBtReRecord) {
                onReRecordBtnClick();
            } else if (v == mBtOk) {
                onOkButtonClick();
            } else if (v == mIbStartRecord) {
                onStartButtonClick();
            } else if (v == mIvFlashLight) {
                onFlashButtonClick();
            } else if (v == mIvSwitchCamera) {
                // On a successful switch the flash button is refreshed only if the device has a
                // flash: the front camera greys it out, while the rear camera shows the current
                // mode (torch shows on, auto shows auto, anything else shows off) and enables it.
                if (mRecorderCommand.switchCamera()) {
                    if (mIsFlashLightEnable) {
                        if (mRecorderCommand.isFontCamera()) {
                            mIvFlashLight.setImageResource(R.drawable.social_publish_icon_flashlight_prohibit);
                            setFlashLightEnable(false);
                        } else {
                            String mode = mRecorderCommand.getFlashMode();
                            mIvFlashLight.setImageResource(Camera.Parameters.FLASH_MODE_TORCH.equals(mode) ? R.drawable.qv_icon_flash_on
                                    : Camera.Parameters.FLASH_MODE_AUTO.equals(mode) ? R.drawable.qv_icon_flash_auto : R.drawable.qv_icon_flash_off);
                            setFlashLightEnable(true);
                        }
                    }
                } else {
                    ToastHelper.showShortToast(this, R.string.recorder_camera_switch_fail);
                }
            } else if (v == mTvCancel) {
                doBack();
            }
        }
    }

    @Override
    public void onBackPressed() {
        doBack();
    }

    private void doBack() {
        // In preview mode the video is already accepted, so back returns it like the OK button
        // instead of asking to discard it.
        if (mIsPreViewMode) {
            onOkButtonClick();
        } else {
            // A recording in progress is stopped first; if the command then reports a recording,
            // the user must confirm discarding it.
            if (mRecorderCommand != null && mRecorderCommand.isRecording()) {
                mRecorderCommand.stopRecordMedia();
            }
            if (mRecorderCommand != null && mRecorderCommand.isRecorded()) {
                showBackPlayDialog();
            } else {
                doNoneBack();
            }
        }
    }

    private void doNoneBack() {
        // Returns RESULT_OK with an intent that carries no video_info, which the caller gets when
        // nothing was recorded or the recording was discarded.
        setResult(RESULT_OK, new Intent());
        finish();
    }

    /**
     * 处理“闪光灯”按钮的点击事件
     */
    private void onFlashButtonClick() {
        String mode = mRecorderCommand.getFlashMode();
        if ("off".equals(mode)) {
            mRecorderCommand.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            mIvFlashLight.setImageResource(R.drawable.qv_icon_flash_on);
        } else if (Camera.Parameters.FLASH_MODE_TORCH.equals(mode)) {
            mRecorderCommand.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
            mIvFlashLight.setImageResource(R.drawable.qv_icon_flash_auto);
        } else if (Camera.Parameters.FLASH_MODE_AUTO.equals(mode)) {
            mRecorderCommand.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            mIvFlashLight.setImageResource(R.drawable.qv_icon_flash_off);
        }
    }

    /**
     * 处理“开始录制、结束录制”按钮的点击事件
     */
    private void onStartButtonClick() {
        // One button does three jobs depending on recorder state: stop while recording, play the
        // finished file once recorded, and start recording from any other state.
        switch (mRecorderCommand.getRecordStatus()) {
            case RecorderCoreNew.RECORD_STATE_RECORDING: // 录制中
                mRecorderCommand.stopRecordMedia();
                DataAnalysisHelper.getInstance().eventQvCompleteRecord(ConstantUtils.PPT_PLAY_STATUS);

                break;
            case RecorderCoreNew.RECORD_STATE_RECORDED: // 录制完成
                // Relies on mVideoFile having been set by updateAfterRecordedFinish when the state
                // became recorded.
                MediaRecorderFactoryNew.playVideo(MediaRecorderActivityNew.this, mVideoFile.getAbsolutePath());
                break;
            default:
                mRecorderCommand.startRecordMedia();
                DataAnalysisHelper.getInstance().eventQvStartRecord(ConstantUtils.PPT_PLAY_STATUS);

                break;
        }
    }

    /**
     * Creates the worker thread lazily, on first use; later calls reuse the same handler until
     * quitSaveVideoThumbHandlerLooper clears it.
     */
    private Handler getSaveVideoThumbHandler() {
        if (mSaveVideoThumbHandler == null) {
            HandlerThread thread = new HandlerThread("SaveVideoThumbThread");
            thread.start();
            mSaveVideoThumbHandler = new Handler(thread.getLooper());
        }
        return mSaveVideoThumbHandler;
    }

    private void quitSaveVideoThumbHandlerLooper() {
        if (mSaveVideoThumbHandler != null) {
            // quitSafely, available from API 18, still runs messages already due, so a confirm job
            // posted just before destroy can finish; older devices fall back to quit, which drops
            // everything pending.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                mSaveVideoThumbHandler.getLooper().quitSafely();
            } else {
                mSaveVideoThumbHandler.getLooper().quit();
            }
            mSaveVideoThumbHandler = null;
        }
    }

    /**
     * 处理“选用、确定”按钮的点击事件
     */
    private void onOkButtonClick() {
        if (!mIsLockSaveVideoThumb) {
            mIsLockSaveVideoThumb = true;
            DataAnalysisHelper.getInstance().eventQvRecordVideoUpload(ConstantUtils.PPT_PLAY_STATUS);
            getSaveVideoThumbHandler().post(new Runnable() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void run() {
                    Intent intent = new Intent();
                    if (isVideoFileExist()) {
                        VideoInfo videoInfo = new VideoInfo();
                        videoInfo.setVideoFilePath(mVideoFile.getAbsolutePath());
                        videoInfo.setVideoSize(mVideoFile.length());
                        String videoDuration = MediaRecorderUtils.getVideoDuration(mVideoFile.getAbsolutePath());
                        // This runs before the duration parse. mVideoThumbBitmap is freed later
                        // in onDestroy.
                        saveBitmap(videoInfo);
                        // An empty duration string leaves the duration unset; a value such as "
                        // 5300 " trims to 5300, and a non-numeric value is logged and also leaves
                        // it unset.
                        if (!videoDuration.isEmpty()) {
                            try {
                                int videoDurationValue = Integer.valueOf(videoDuration.trim());
                                videoInfo.setVideoDuration(videoDurationValue);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                        intent.putExtra("video_info", videoInfo);
                    }
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        }
    }

    /*
    * 保存文件，生成Bitmap缩略图
    */
    private void saveBitmap(VideoInfo videoInfo) {
        String path = mRecorderOption.getVideoThumbPath(this);
        FileOutputStream fOut = null;
        try {
            fOut =
                    new FileOutputStream(path);
            // The bitmap may already exist from displayVideoThumbnail; it is only decoded again
            // when missing, for example after it was recycled.
            if (mVideoThumbBitmap == null) {
                generateVideoThumbnail();
            }
            if (mVideoThumbBitmap != null) {
                // PNG is lossless, so the quality argument of 90 has no effect.
                mVideoThumbBitmap.compress(Bitmap.CompressFormat.PNG, 90, fOut);
                videoInfo.setWidth(mVideoThumbBitmap.getWidth());
                videoInfo.setHeight(mVideoThumbBitmap.getHeight());
                // The bitmap may still be shown on screen, so it is recycled in onDestroy.
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (fOut != null) {
                try {
                    fOut.flush();
                    fOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // The path is set even when the open failed or no bitmap was written, so callers cannot
        // tell from videoInfo alone whether the image exists.
        videoInfo.setVideoThumbImgPath(path);

    }

    /**
     * 处理“录制下一个、返回录制”按钮的点击事件
     */
    private void onReRecordBtnClick() {
        // Re-recording always asks first; the actual reset happens in the dialog's confirm button.
        showRerecordPlayDialog();
    }

    /**
     * Order matters: deleteVideoFile needs mVideoFile, which initOrResetView then sets to null,
     * and the recorder is released before preview restarts so the camera is reopened from a clean
     * state.
     */
    private void resetAction() {
        mIsPreViewMode = false;
        deleteVideoFile();
        initOrResetView();
        mRecorderCommand.release();
        mRecorderCommand.startCameraPreview();
    }

    /**
     * 初始化、恢复各个视图控件
     */
    private void initOrResetView() {
        mVideoFile = null;
        setFlashLightEnable(true);
        setSwitchCameraEnable(true);

        /***************** Invisible view ********************/
        mIvVideoThumb.setVisibility(View.GONE);
        mTvTotalTime.setVisibility(View.GONE);
        mTvOpMsg.setText(getString(R.string.quick_video_start_record));
        mIbStartRecord.setImageResource(R.drawable.qv_bt_record_selector);
        mBtReRecord.setVisibility(View.INVISIBLE);
        mBtOk.setVisibility(View.INVISIBLE);

        mTvRedo.setVisibility(View.GONE);
        mTvEnsure.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);
        mTvTime.setVisibility(View.GONE);
        mTvTotalTime.setVisibility(View.GONE);
        mTvRecordTime.setVisibility(View.INVISIBLE);
        mTvRecordTime.setText("00:00");
    }

    /**
     * 控制闪光灯按钮的是否可用状态
     */
    private void setFlashLightEnable(boolean enabled) {
        if (mIsFlashLightEnable) {
            mIvFlashLight.setEnabled(enabled);
            mIvFlashLight.setAlpha(enabled ? 1f : 0.2f);
        }
    }

    /**
     * 控制摄像头切换按钮的是否可用状态
     */
    private void setSwitchCameraEnable(boolean enabled) {
        mIvSwitchCamera.setEnabled(enabled);
        mIvSwitchCamera.setAlpha(enabled ? 1f : 0.2f);
    }

    /**
     * 初始完成后，恢复已录制的状态或开始预览
     */
    @Override
    public void onPrepared() {
        if (mRecorderCommand.isRecorded()) {
            setTime(mRecorderCommand.getRecordDuration());
            updateAfterRecordedFinish(mRecorderCommand.getVideoFilePath());
        } else {
            // 如果没有录制信息，则恢复初始状态
            if (mRecorderOption != null) {
                mRecorderCommand.setRecorderOption(mRecorderOption);
            }
            mIvVideoThumb.setVisibility(View.GONE);
            if (!mRecorderCommand.startCameraPreview()) {
                ToastHelper.showShortToast(this, R.string.recorder_camera_preview_err);
                mRecorderCommand.release();
                finish();
            }
        }
    }

    /**
     * 录制完成后的视图更新
     *
     * @param msg
     *            录制的视频文件路径
     */
    @Override
    public void updateAfterRecordedFinish(String msg) {
        mVideoFile = new File(msg);
        displayVideoThumbnail();

        mIbStartRecord.setImageResource(R.drawable.qv_bt_preview_selector);

        mTvOpMsg.setText(getString(R.string.recorder_click_to_play));

        mBtReRecord.setVisibility(View.VISIBLE);
        mBtOk.setVisibility(View.VISIBLE);
        setSwitchCameraEnable(false);
        setFlashLightEnable(false);
        // 移除信息
        mHandler.removeMessages(MSG_PROGRESS_UPDATED);

        mTvRedo.setVisibility(View.VISIBLE);
        mTvEnsure.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.VISIBLE);
        mTvTime.setVisibility(View.VISIBLE);
        mTvTotalTime.setVisibility(View.VISIBLE);
        mTvRecordTime.setVisibility(View.GONE);
    }

    /**
     * 录制开始
     */
    @Override
    public void onStart(String filePath) {
        mVideoFile = null;
        setSwitchCameraEnable(false);
        mIbStartRecord.setImageResource(R.drawable.qv_bt_stop_preview_selector);
        mTvOpMsg.setText(getString(R.string.quick_video_end_record));
        mBtReRecord.setVisibility(View.INVISIBLE);
        mBtOk.setVisibility(View.INVISIBLE);

        mTvRedo.setVisibility(View.GONE);
        mTvEnsure.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);
        mTvTime.setVisibility(View.GONE);
        mTvTotalTime.setVisibility(View.GONE);
        mTvRecordTime.setVisibility(View.VISIBLE);
    }

    /**
     * 录制过程中更新时间
     */
    @Override
    public void onRecordingUpdate(String filePath, int duration) {
        Message message = mHandler.obtainMessage(MSG_PROGRESS_UPDATED);
        message.obj = duration;
        message.sendToTarget();
    }

    /**
     * 录制完毕，更新完结视图
     */
    @Override
    public void onStop(String filePath, boolean isRecordingTooShort) {
        // A recording shorter than the option's minimum is dropped: a toast names the minimum and
        // resetAction deletes the file and restarts preview.
        if (!isRecordingTooShort) {
            updateAfterRecordedFinish(filePath);
        } else {
            String msg = getString(com.nd.pptshell.R.string.recorder_min_time_limit, mRecorderOption.getMinVideoDuration());
            ToastHelper.showShortToast(this, msg);
            resetAction();
        }
    }

    @Override
    protected void onPause() {
        // Leaving the screen stops an active recording so its file is finalised; otherwise the
        // camera is released for other apps.
        super.onPause();
        if (mRecorderCommand != null) {
            if (mRecorderCommand.isRecording()) {
                mRecorderCommand.stopRecordMedia();
            } else {
                mRecorderCommand.release();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Preview is restarted only when the command reports the previewing state; a finished
        // recording keeps showing its thumbnail.
        if (mRecorderCommand != null && (mRecorderCommand.getRecordStatus() == RecorderCoreNew.RECORD_STATE_PREVIEWING)) {
            mRecorderCommand.startCameraPreview();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The thumbnail bitmap is recycled here rather than after saving, and any open dialog is
        // dismissed so the window does not leak.
        recycleBitmap();
        hideStopPlayDlgTextView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        quitSaveVideoThumbHandlerLooper();
    }

    /**
     * True only when a recording path has been set and that file is on disk.
     */
    private boolean isVideoFileExist() {
        return mVideoFile != null && mVideoFile.exists();
    }

    private void deleteVideoFile() {
        if (isVideoFileExist()) {
            // The bitmap is recycled only when a file existed to delete; a thumbnail with no file
            // behind it is kept until onDestroy.
            mVideoFile.delete();
            recycleBitmap();
        }
    }

    /**
     * Thumbnail of the current recording, shared by the on-screen preview and saveBitmap on the
     * worker thread.
     */
    private Bitmap mVideoThumbBitmap;

    private void recycleBitmap() {
        if (mVideoThumbBitmap != null && !mVideoThumbBitmap.isRecycled()) {
            mVideoThumbBitmap.recycle();
            mVideoThumbBitmap = null;
        }
    }

    /**
     * Without a file nothing happens; if decoding fails the thumbnail stays hidden and a toast
     * reports the error.
     */
    private void displayVideoThumbnail() {
        if (isVideoFileExist()) {
            generateVideoThumbnail();
            if (mVideoThumbBitmap != null) {
                mIvVideoThumb.setImageBitmap(mVideoThumbBitmap);
                mIvVideoThumb.bringToFront();
                mIvVideoThumb.setVisibility(View.VISIBLE);
            } else {
                ToastHelper.showShortToast(MediaRecorderActivityNew.this, R.string.recorder_create_video_thumb_error);
            }
        }
    }

    private void generateVideoThumbnail() {
        // Replaces the field without recycling any previous bitmap; callers reach here only when
        // it is null or after a fresh recording.
        mVideoThumbBitmap = MediaRecorderUtils.getVideoThumbnail(mVideoFile.getAbsolutePath());
    }

    /**
     * Holds the activity weakly so queued messages do not keep a destroyed activity alive;
     * messages arriving after it is collected are ignored.
     */
    private static class ProgressHandler extends Handler {
        private WeakReference<MediaRecorderActivityNew> mActivityWf;

        public ProgressHandler(MediaRecorderActivityNew activity) {
            mActivityWf = new WeakReference<MediaRecorderActivityNew>(activity);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            switch (what) {
                case MSG_PROGRESS_UPDATED:
                    MediaRecorderActivityNew activity = mActivityWf.get();
                    if (activity != null) {
                        int duration = (Integer) msg.obj;
                        activity.setTime(duration);
                    }
                    break;
            }
        }
    }

    ///////////////////////////////////////////////////////////////////////////////////////
    private DialogBuilder builder;
    private Dialog dialog;

    /**
     * Asks before discarding a finished recording on back. Cancel only closes the dialog; confirm
     * deletes the file, returns an empty RESULT_OK and logs a cancel event.
     */
    public void showBackPlayDialog() {
        hideStopPlayDlgTextView();
        builder = new DialogBuilder(this);
        dialog = builder.setButtonOrientation(LinearLayout.HORIZONTAL).setContent(getString(R.string.recorder_confirm_give_up_video)).addButton(new IButton() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public String getLabel() {
                return getString(com.nd.pptshell.R.string.dlg_cancel);
            }

            @Override
            public boolean isDefault() {
                return false;
            }

            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
            }
        }).addButton(new IButton() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public String getLabel() {
                return getString(com.nd.pptshell.R.string.dlg_confirm);
            }

            @Override
            public boolean isDefault() {
                return true;
            }

            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
                deleteVideoFile();
                doNoneBack();
                DataAnalysisHelper.getInstance().eventQvCancelRecord(ConstantUtils.PPT_PLAY_STATUS);

            }
        }).show();

    }

    /**
     * Asks before discarding the recording to record again. Confirm calls resetAction, which
     * deletes the file and restarts preview without leaving the screen.
     */
    public void showRerecordPlayDialog() {
        hideStopPlayDlgTextView();
        builder = new DialogBuilder(this);
        dialog = builder.setButtonOrientation(LinearLayout.HORIZONTAL).setContent(getString(com.nd.pptshell.R.string.recorder_confirm_give_up_video)).addButton(new IButton() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public String getLabel() {
                return getString(com.nd.pptshell.R.string.dlg_cancel);
            }

            @Override
            public boolean isDefault() {
                return false;
            }

            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
            }
        }).addButton(new IButton() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public String getLabel() {
                return getString(com.nd.pptshell.R.string.dlg_confirm);
            }

            @Override
            public boolean isDefault() {
                return true;
            }

            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
                resetAction();
            }
        }).show();

    }

    /**
     * Dismisses the current dialog if it is showing and drops the reference, so each dialog method
     * and onDestroy start with no dialog open.
     */
    public void hideStopPlayDlgTextView() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    ///////////////////////////////////////////////////////////////////////////////////////

    /**
     * 页面叠加，掉线时之前的页面finish掉
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DisconnectEvent event) {
        // Delivered on the main thread by EventBus; any disconnect closes this screen without
        // setting a result.
        finish();
    }

}
