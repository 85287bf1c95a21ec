/*
 * Runs a camera video recording screen that is tied to a PC screen-sync session through EventBus
 * events. A CameraView records to a timestamped mp4 file and reports back through a MediaListener;
 * the activity turns its callbacks, button clicks, pinch gestures and lifecycle changes into calls
 * to start, pause, resume and stop. The flags pausing, autoPausing and updateUIAfterStop are
 * shared by these paths and decide what the stop callback and the resume logic do. The views are
 * only bound after runtime permissions are granted, and when a recording finishes it is added to
 * the media store and an analysis event is posted.
 */
package com.nd.sdp.ppt.android.screenlive;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.hardware.Camera;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.pptshell.common.base.BaseActivity;
import com.nd.pptshell.common.util.ClickResponseHelper;
import com.nd.pptshell.util.FileSizeUtil;
import com.nd.pptshell.util.FileUtils;
import com.nd.pptshell.common.util.PermissionUtils;
import com.nd.pptshell.ui.dialog.DialogBuilder;
import com.nd.pptshell.ui.dialog.IButton;
import com.nd.pptshell.videoeditor.VideoEditorConstants;
import com.nd.pptshell.videoeditor.camera.SensorControler;
import com.nd.pptshell.videoeditor.event.MediaRecordExceptionEvent;
import com.nd.pptshell.videoeditor.media.MediaListener;
import com.nd.pptshell.videoeditor.widget.CameraView;
import com.nd.pptshell.videoquick.util.MediaRecorderUtils;
import com.nd.sdp.ppt.android.screenlive.event.PcCloseEvent;
import com.nd.sdp.ppt.android.screenlive.event.PcDisconnectEvent;
import com.nd.sdp.ppt.android.screenlive.event.ScreenLiveCancelScreenSyncEvent;
import com.nd.sdp.ppt.android.screenlive.event.ScreenLiveCloseEvent;
import com.nd.sdp.ppt.android.screenlive.event.ScreenLiveConfirmExitRecordEvent;
import com.nd.sdp.ppt.android.screenlive.event.ScreenLiveEvent;
import com.nd.sdp.ppt.android.screenlive.event.ScreenLiveFinishRecordEvent;
import com.nd.sdp.ppt.android.screenlive.event.ScreenLivePermissionFailedEvent;
import com.nd.sdp.ppt.android.screenlive.event.ScreenLiveStartRecordEvent;
import com.nd.sdp.ppt.android.screenlive.event.ScreenLiveTimeTooShortEvent;
import com.nd.sdp.ppt.android.screenlive.event.ScreenLiveUnregisterEvent;
import com.nd.sdp.ppt.android.screenlive.event.UnConnectModeEvent;
import com.nd.sdp.ppt.android.screenlive.provider.AnalysisVideoInfo;
import com.nd.sdp.ppt.android.screenlive.provider.VideoInfo;
import com.nd.sdp.ppt.android.screenlive.provider.VideoProvider;
import com.nd.sdp.ppt.android.screenlive.util.TimeUtils;
import com.nd.sdp.ppt.android.screenlive.util.VideoHelper;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import permissioncheck.BasePermissionResultListener;
import permissioncheck.PermissionUtil;

/**
 * Also acts as the seek bar listener, so that zoom follows the focal bar, and as the sensor's
 * focus listener, so that the camera refocuses when the sensor reports it.
 */
public class RecordByCodecActivity extends BaseActivity implements View.OnClickListener, SeekBar
        .OnSeekBarChangeListener, SensorControler.CameraFocusListener {
    private static final String TAG = RecordByCodecActivity.class.getSimpleName();

    public static final String IS_FINISH_LIST_PAGE = "is_finish_list_page";
    /**
     * Passed to the camera view as its maximum recording length.
     */
    private final long MAX_VIDEO_DURATIO = 600;
    /**
     * Passed to the camera view as its minimum length; the stop callback flags shorter recordings
     * as too short, and this value is sent in ScreenLiveTimeTooShortEvent.
     */
    private final long MIN_VIDEO_DURATIO = 3;

    private String ACTION_MEDIA_SCANNER_SCAN_DIR = "android.intent.action.MEDIA_SCANNER_SCAN_DIR";

    private ImageView mIvBack;
    private ImageView mIvFlishlight;
    private ImageView mIvFocalDown;
    private SeekBar mSbFocal;
    private ImageView mIvFocalUp;
    private ImageView mIvPreview;
    private ImageView mIvPause;
    private ImageView mIvRecord;
    private TextView mTvTime;
    private TextView mTvPreview;
    private TextView mTvStartRecord;
    private RelativeLayout mRlLeft;

    private CameraView mCameraView;
    private FrameLayout mFlContent;
    /**
     * True while a recording is paused, whether by the user, by a dialog or by onPause;
     * onRecordStop clears it, and onStartButtonClick only starts a new recording while it is
     * false.
     */
    private boolean pausing = false;
    /**
     * Set only when onPause paused a running recording, so that onResume resumes that recording
     * and not one the user paused.
     */
    private boolean autoPausing = false;
    /**
     * Read by the onStop callback; onRecordStop stores its argument here before stopping, so only
     * a stop from the record button refreshes the views and the media store.
     */
    private boolean updateUIAfterStop = false;
    /**
     * Empty or null until a recording starts; onRecordStart then sets the output file, which the
     * delete, scan and analysis code all read.
     */
    private String savePath;
    private Bitmap mVideoThumbBitmap;

    private ClickResponseHelper clickResponseHelper;
    private VideoProvider provider;

    private String flashMode = Camera.Parameters.FLASH_MODE_OFF;
    private SensorControler mSensorControler;

    /**
     * Time the activity was created; the close, exit and PC-close events measure their durations
     * from here.
     */
    private long startTime;
    /**
     * Set when a recording starts; scanSdCard measures the finish event's duration from here.
     */
    private long startRecordTime;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ppt_srl_activity_record);
        // The camera view is built before the permission request so it exists when onPause,
        // onResume and onDestroy use it, even if permission is denied and the activity finishes.
        initCameraView();
        // The request is asynchronous; views, click handlers and data are set up only in
        // onSuccess, so the view fields stay null until permission is granted.
        checkPermission(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The session clock starts here, once the EventBus subscription is in place.
        startTime = SystemClock.elapsedRealtime();
    }

    private void checkPermission(Bundle savedInstanceState) {
        PermissionUtil.request(this, new BasePermissionResultListener() {
            @Override
            public void onSuccess(Activity activity) {
                initView();
                initEvent();
                initData();
                // The first call runs with savePath still null, so scanSdCard inserts nothing into
                // the media store and only sends the scan broadcast; then the preview of the most
                // recent video is shown.
                revertViewStatus();
            }

            @Override
            public void onFailure(Activity activity) {
                super.onFailure(activity);
                EventBus.getDefault().post(new ScreenLivePermissionFailedEvent());
                finish();
            }
        }, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void initCameraView() {
        mCameraView = new CameraView(this);
        // Fixes the duration limits before any recording starts, so the camera view can report
        // too-short recordings in onStop.
        mCameraView.setMaxVideoDuration(MAX_VIDEO_DURATIO);
        mCameraView.setMinVideoDuration(MIN_VIDEO_DURATIO);
        mCameraView.setEncodePreviewData(true);
        mCameraView.setRecordListener(new MediaListener() {
            @Override
            public void onPrepared() {
                // The listener may be called off the main thread, so each callback moves its view
                // work onto the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initZoomSeekbar();
                        if (mCameraView.isPreview() && mSbFocal.getMax() > 0) {
                            // Converts the seek bar position to a zoom percentage; for example,
                            // progress 5 of max 25 gives 5 * 100 / 25 = 20. The max check prevents
                            // division by zero when the camera offers a single zoom ratio.
                            mCameraView.setZoomProgress(mSbFocal.getProgress() * 100 / mSbFocal.getMax());
                        }
                        // Setting AUTO and then calling the flash handler moves the cycle AUTO to
                        // OFF, so the preview starts with the flash off and the icon matches.
                        mCameraView.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
                        onFlashButtonClick();
                        if (!mCameraView.isFlashEnable()) {
                            mIvFlishlight.setVisibility(View.GONE);
                        }
                    }
                });
            }

            @Override
            public void onRecordingUpdate(String filePath, final long time) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mTvTime.setText(TimeUtils.timeToString(time));
                    }
                });
            }

            @Override
            public void onStop(String filePath, boolean isTooShort) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.i(TAG, "setRecordListener onStop");
                        if (updateUIAfterStop) {
                            // A recording shorter than the minimum counts as too short: the
                            // event is posted, the file is deleted and the views reset.
                            if (isTooShort) {
                                EventBus.getDefault().post(new ScreenLiveTimeTooShortEvent((int) mCameraView.getMinVideoDuration()));
                                deleteVideoFile();
                                initOrResetView();
                            } else {
                                revertViewStatus();
                            }
                        }
                    }
                });
            }
        });

        // Shares one sensor controller; its focus callbacks reach onFocus, and onDestroy stops it.
        mSensorControler = SensorControler.getInstance();
        mSensorControler.setCameraFocusListener(this);
        mSensorControler.onStart();
    }


    private void initData() {
        // A null size is treated as camera access failing, which is taken to mean permission was
        // refused, so the screen closes.
        Camera.Size size = VideoHelper.getCameraSupportedSize();
        if (size == null) {
            Toast.makeText(this, R.string.toast_camera_wrong_permission, Toast.LENGTH_SHORT).show();
            Log.e(TAG, "获取相机出错，是否有允许权限");
            finish();
        } else {
            Log.i(TAG, "width*heigth=" + size.width + "x" + size.height);
        }
    }


    private void initView() {
        mFlContent = (FrameLayout) findViewById(R.id.fl_record);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvFlishlight = (ImageView) findViewById(R.id.iv_flashlight);
        mIvFocalDown = (ImageView) findViewById(R.id.iv_focal_down);
        mSbFocal = (SeekBar) findViewById(R.id.sb_focal);
        mIvFocalUp = (ImageView) findViewById(R.id.iv_focal_up);
        mIvPreview = (ImageView) findViewById(R.id.iv_preview);
        mIvPause = (ImageView) findViewById(R.id.iv_pause);
        mIvRecord = (ImageView) findViewById(R.id.iv_record);
        mTvTime = (TextView) findViewById(R.id.tv_time);
        mTvPreview = (TextView) findViewById(R.id.tv_preview);
        mTvStartRecord = (TextView) findViewById(R.id.tv_start_record);
        mRlLeft = (RelativeLayout) findViewById(R.id.rl_left);

        clickResponseHelper = ClickResponseHelper.getInstance(this);
        // Lollipop and later get a split track and a different thumb drawable; older versions load
        // the solid thumb through the resources call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mSbFocal.setThumb(getDrawable(R.drawable.ppt_srl_ic_seekbar_thumb_selector));
            mSbFocal.setSplitTrack(true);
        } else {

            mSbFocal.setThumb(getResources().getDrawable(R.drawable.ppt_srl_ic_seekbar_thumb_solid_selector));
        }
        mSbFocal.setThumbOffset(getResources().getDimensionPixelOffset(R.dimen.ppt_srl_seekbar_offset));
        // The camera view is added to the layout here, at full width and height, only after
        // permission is granted; the -1 values are MATCH_PARENT.
        mFlContent.addView(mCameraView, -1, -1);
    }


    private void initEvent() {
        mIvBack.setOnClickListener(this);
        mIvFlishlight.setOnClickListener(this);
        mIvFocalDown.setOnClickListener(this);
        mIvFocalUp.setOnClickListener(this);
        mIvPreview.setOnClickListener(this);
        mIvPause.setOnClickListener(this);
        mIvRecord.setOnClickListener(this);

        mSbFocal.setOnSeekBarChangeListener(this);

        // A two-finger pinch on the content area moves the focal bar one step at a time, and
        // onProgressChanged applies the zoom.
        mFlContent.setOnTouchListener(new View.OnTouchListener() {

            // pointNum counts the fingers down; oldDist is the finger distance when the second
            // finger landed; moveSpace is the pinch change at which the bar last moved.
            int pointNum = 0;
            double moveDist = 0;
            double oldDist = 0;
            int moveSpace = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int space;
                int progress;
                switch (event.getAction() & MotionEvent.ACTION_MASK) {

                    case MotionEvent.ACTION_DOWN:
                        pointNum = 1;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        // The baseline distance is taken when a finger is added; spacing returns 0
                        // unless exactly two pointers are down.
                        oldDist = spacing(event);
                        pointNum++;
                        break;
                    case MotionEvent.ACTION_MOVE:

                        if (pointNum == 2) {

                            moveDist = spacing(event);

                            space = (int)(moveDist - oldDist);
                            Log.i(TAG, "ACTION_MOVE space: " + space);

                            // The bar moves one step for every 20 pixels of pinch change since the
                            // last step. Example: oldDist 300 and moveDist 345 give space 45, and
                            // (45 - 0) / 20 = 2, so the bar moves up one step and moveSpace
                            // becomes 45. At moveDist 350, (50 - 45) / 20 = 0, so nothing happens.
                            // Integer division truncates toward zero, so changes smaller than 20
                            // pixels in either direction are ignored.
                            progress = (space - moveSpace) / 20;
                            Log.i(TAG, "ACTION_MOVE progress: " + progress);
                            Log.i(TAG, "ACTION_MOVE moveSpace: " + moveSpace);
                            if (progress != 0) {
                                moveSpace = space;
                                if (progress > 0) {
                                    // SeekBar clamps progress to the range 0 to max, so steps past
                                    // either end do nothing.
                                    mSbFocal.setProgress(mSbFocal.getProgress() + 1);
                                } else {
                                    mSbFocal.setProgress(mSbFocal.getProgress() - 1);
                                }
                            }

                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // moveSpace is reset only when the last finger lifts, not on
                        // ACTION_POINTER_UP.
                        pointNum = 0;
                        moveSpace = 0;
                        break;

                    case MotionEvent.ACTION_POINTER_UP:
                        pointNum--;
                        break;
                }
                // Returns true for every action so the view keeps getting the MOVE events of the
                // gesture.
                return true;
            }
        });
    }

    private double spacing(MotionEvent event) {
        double space = 0.0;
        // Returns the straight-line distance between pointers 0 and 1, or 0.0 when the pointer
        // count is not exactly two.
        if (event.getPointerCount() == 2) {
            float dx = event.getX(0) - event.getX(1);
            float dy = event.getY(0) - event.getY(1);
            space = Math.sqrt(dx * dx + dy * dy);
        }
        return space;
    }

    @Override
    protected void onPause() {
        Log.i(TAG, "onPause");
        super.onPause();
        // A running recording is paused as automatic and marked with autoPausing, so onResume
        // knows to continue it; a recording the user paused stays paused.
        if (mCameraView.isRecording() && !pausing) {
            onRecordPause(true);
            autoPausing = true;
        }
        mCameraView.onPause();
        // The current flash mode is saved and the flash turned off while in the background;
        // onResume restores the saved mode.
        flashMode = mCameraView.getFlashMode();
        mCameraView.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);

        Log.i(TAG, "onPause ScreenSync stop");
        // Tells the screen-sync side to stop while this screen is hidden; onResume posts START.
        EventBus.getDefault().post(new ScreenLiveEvent(this, ScreenLiveEvent.ScreenSyncStatus.STOP));
    }

    @Override
    protected void onResume() {
        Log.i(TAG, "onResume");
        super.onResume();
        if (mCameraView != null) {
            mCameraView.onResume();
            if (mCameraView.isRecording() && autoPausing) {
                // The automatic resume runs 300 ms later on a main-thread Handler, after the
                // camera view's onResume has run.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onRecordResume(true);
                    }
                }, 300);
                autoPausing = false;
            }
        }
        // Restores the flash mode saved in onPause; its first value is the OFF default.
        mCameraView.setFlashMode(flashMode);
        Log.i(TAG, "onResume ScreenSync start");
        EventBus.getDefault().post(new ScreenLiveEvent(this, ScreenLiveEvent.ScreenSyncStatus.START));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PcCloseEvent event) {
        // Measures the session time from activity creation and sends it with the file details in
        // the cancel event.
        long duration = SystemClock.elapsedRealtime() - startTime;
        EventBus.getDefault().post(new ScreenLiveCancelScreenSyncEvent(createAnalysisVideoInfo(duration)));
        // This dialog also pauses a running recording.
        showReconnectDialog();
        Log.w(TAG, "pc关闭投屏");


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PcDisconnectEvent event) {
        if (mCameraView.isRecording() && !pausing) {
            // A disconnect pauses a running recording without automatic resume, so the user has to
            // continue it.
            onRecordPause(false);
        }
        Log.w(TAG, "PC断开连接");


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UnConnectModeEvent event) {
        // Stops without updating the UI, so the onStop callback skips the media store; the
        // activity finishes 300 ms later.
        onRecordStop(false, new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MediaRecordExceptionEvent event) {
        // The file is deleted and the views reset before stopping. The stop requests no UI
        // updates, so the onStop callback leaves the views and the media store alone.
        deleteVideoFile();
        // Runs before onRecordStop, so the views reset even if the stop callback does nothing.
        initOrResetView();
        onRecordStop(false, new Runnable() {
            @Override
            public void run() {

            }
        });

    }


    /**
     * The bar has one step per zoom ratio after the first, capped at 25 steps. For example, 31
     * ratios give max 25 and 10 ratios give max 9.
     */
    private void initZoomSeekbar() {
        int count = mCameraView.getZoomRatiosCount();
        mSbFocal.setMax(count - 1 <= 25 ? count - 1 : 25);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the camera and stops the sensor; the bitmap is recycled, the subscription
        // removed, and ScreenLiveUnregisterEvent posted afterward.
        mCameraView.onDestroy();
        mSensorControler.onStop();
        recycleBitmap();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        EventBus.getDefault().post(new ScreenLiveUnregisterEvent());
    }

    /**
     * Puts the screen back in its idle state: it shows the recent-video preview, sets the record
     * button to start, and hides the timer.
     */
    private void initOrResetView() {
        showPreview();
        mIvRecord.setImageResource(R.drawable.ppt_srl_ic_record_start_selector);
        mTvStartRecord.setText(R.string.ppt_sl_start_record);
        mTvTime.setText("");
        mTvTime.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // The system back key follows the same confirmation path as the back icon.
        doBack();
    }

    @Override
    public void onClick(View v) {

        // A click is handled only when the helper returns true; otherwise it is ignored.
        if (clickResponseHelper.onClick()) {
            int i = v.getId();
            if (i == R.id.iv_back) {
                doBack();

            } else if (i == R.id.iv_flashlight) {
                onFlashButtonClick();

            } else if (i == R.id.iv_focal_down) {
                int progress = mSbFocal.getProgress();
                // Steps the zoom down by one, never below 0; the seek bar listener then applies
                // the zoom.
                mSbFocal.setProgress(progress - 1 > 0 ? progress - 1 : 0);

            } else if (i == R.id.iv_focal_up) {
                int progress = mSbFocal.getProgress();
                // Steps the zoom up by one, never above the bar's max.
                mSbFocal.setProgress(progress + 1 < mSbFocal.getMax() ? progress + 1 : mSbFocal.getMax());

            } else if (i == R.id.iv_preview) {
                try {
                    // The list screen is found by class name at runtime; if the lookup or start
                    // fails, the stack trace is printed and nothing else happens.
                    Intent intent = new Intent(this, Class.forName("com.nd.pptshell.tools.quickvideo.VideoListActivity"));
                    intent.putExtra(IS_FINISH_LIST_PAGE, false);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (i == R.id.iv_pause) {
                // The pause button toggles on the pausing flag; this is a user action, so neither
                // call is automatic.
                if (!pausing) {
                    onRecordPause(false);
                } else {
                    onRecordResume(false);
                }

            } else if (i == R.id.iv_record) {
                onStartButtonClick();

            }
        }
    }


    private void scanSdCard() {


        // The media-store insert and finish event happen only when a recording path exists and
        // write permission is granted. The thumbnail size is sent as 0x0 when no thumbnail bitmap
        // is held.
        if (!TextUtils.isEmpty(savePath) && PermissionUtils.hasPermission(this, Manifest.permission
                .WRITE_EXTERNAL_STORAGE)) {
            int width = 0;
            int height = 0;
            if (mVideoThumbBitmap != null) {
                width = mVideoThumbBitmap.getWidth();
                height = mVideoThumbBitmap.getHeight();
            }
            provider.insertVideoToMediaStore(RecordByCodecActivity.this, savePath, width, height);
            // Finish duration is wall time since the record button started this recording, pauses
            // included.
            long durationOp = SystemClock.elapsedRealtime() - startRecordTime;
            EventBus.getDefault().post(new ScreenLiveFinishRecordEvent(createAnalysisVideoInfo(durationOp)));
        }

        // On API 19 and later a scan-directory broadcast is sent for the video folder; older
        // versions get a media-mounted broadcast for all external storage. Either broadcast is
        // sent whether or not the insert above ran.
        if (Build.VERSION.SDK_INT >= 19) {
            Intent scanIntent = new Intent(ACTION_MEDIA_SCANNER_SCAN_DIR);
            Uri contentUri = Uri.fromFile(new File(VideoEditorConstants.getVideoDir()));
            scanIntent.setData(contentUri);
            sendBroadcast(scanIntent);
        } else {
            Intent intent = new Intent(Intent.ACTION_MEDIA_MOUNTED,
                    Uri.parse("file://" + Environment.getExternalStorageDirectory()));
            sendBroadcast(intent);
        }

    }


    private void showPreview() {
        // The provider is created lazily, the first time the preview is shown.
        if (provider == null) {
            provider = new VideoProvider(this);
        }
        VideoInfo videoInfo = provider.getRecentVideo();
        // With no recent video, the left panel stays in the layout but is invisible, and both
        // preview views are hidden.
        if (videoInfo == null) {
            mRlLeft.setVisibility(View.INVISIBLE);
            mIvPreview.setVisibility(View.GONE);
            mTvPreview.setVisibility(View.GONE);
        } else {
            mRlLeft.setVisibility(View.VISIBLE);
            mTvPreview.setVisibility(View.VISIBLE);
            mIvPause.setVisibility(View.GONE);
            // The thumbnail is decoded on a background thread; the task makes the image view
            // visible when it finishes.
            GetThumbAsyncTask task = new GetThumbAsyncTask(mIvPreview, videoInfo.getPath());
            task.execute();
            mTvPreview.setText(R.string.ppt_sl_recent_record);
        }
    }



    private void doBack() {
        // Only a running recording that is not paused gets the confirmation dialog; it is paused
        // first so nothing more is recorded while the dialog is open.
        if (mCameraView != null && mCameraView.isRecording() && !pausing) {
            onRecordPause(false);
            DialogBuilder builder = new DialogBuilder(this);
            builder.setButtonOrientation(LinearLayout.HORIZONTAL)
                    .setContent(getString(R.string.recorder_confirm_give_up_video))
                    .addButton(new IButton() {
                        @Override
                        public String getLabel() {
                            return getString(R.string.dlg_cancel);
                        }

                        @Override
                        public boolean isDefault() {
                            return false;
                        }

                        @Override
                        public void onClick(Dialog dialog) {
                            // Cancel only closes the dialog; the recording stays paused until the
                            // user resumes it.
                            dialog.dismiss();
                        }
                    }).addButton(new IButton() {
                @Override
                public String getLabel() {
                    return getString(R.string.dlg_confirm);
                }

                @Override
                public boolean isDefault() {
                    return true;
                }

                @Override
                public void onClick(Dialog dialog) {
                    // Confirm stops without a UI update, then, 300 ms later, deletes the file,
                    // posts the exit event with the session duration and finishes.
                    final long duration = SystemClock.elapsedRealtime() - startTime;
                    onRecordStop(false, new Runnable() {
                        @Override
                        public void run() {
                            deleteVideoFile();
                            EventBus.getDefault().post(new ScreenLiveConfirmExitRecordEvent(createAnalysisVideoInfo(duration)));
                            finish();
                        }
                    });
                }
            }).show();
        } else {

            // Otherwise any recording, including a paused one, is stopped without a UI update and
            // the file is kept; the close event is posted right away, before the delayed finish.
            onRecordStop(false, new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
            long duration = SystemClock.elapsedRealtime() - startTime;
            EventBus.getDefault().post(new ScreenLiveCloseEvent(duration));
        }
    }

    private void showReconnectDialog() {
        // Pauses a running recording without automatic resume while the dialog asks about the lost
        // PC connection.
        if (mCameraView.isRecording() && !pausing) {
            onRecordPause(false);
        }
        DialogBuilder builder = new DialogBuilder(this);
        builder.setButtonOrientation(LinearLayout.HORIZONTAL)
                .setContent(getString(R.string.ppt_sl_pc_connection_pause))
                .addButton(new IButton() {
                    @Override
                    public String getLabel() {
                        return getString(R.string.dlg_cancel);
                    }

                    @Override
                    public boolean isDefault() {
                        return false;
                    }

                    @Override
                    public void onClick(Dialog dialog) {
                        // Cancel resumes the recording if it is paused, including one the user
                        // paused before the dialog.
                        if (pausing) {
                            onRecordResume(false);
                        }
                        dialog.dismiss();
                    }
                }).addButton(new IButton() {
            @Override
            public String getLabel() {
                return getString(R.string.dlg_confirm);
            }

            @Override
            public boolean isDefault() {
                return true;
            }

            @Override
            public void onClick(Dialog dialog) {
                // Confirm asks screen sync to start again and leaves the recording paused.
                EventBus.getDefault().post(new ScreenLiveEvent(RecordByCodecActivity.this, ScreenLiveEvent.ScreenSyncStatus.START));
                dialog.dismiss();
            }
        }).show();
    }


    private void onStartButtonClick() {
        // Starts only when idle; a running or paused recording is stopped instead. The event is
        // posted with the current flash mode before recording starts.
        if (!mCameraView.isRecording() && !pausing) {
            EventBus.getDefault().post(new ScreenLiveStartRecordEvent(mCameraView.getFlashMode()));
            updateUIAfterStop = true;
            onRecordStart();
            startRecordTime = SystemClock.elapsedRealtime();
        } else {

            // Stops with a UI update; the onStop callback, not this empty runnable, handles the
            // too-short check, the media-store insert and the view reset.
            this.onRecordStop(true, new Runnable() {
                @Override
                public void run() {

                }
            });
        }
    }

    /**
     * Cycles the flash OFF to TORCH to AUTO to OFF, setting the matching icon. Any other mode
     * reported by the camera is left as it is.
     */
    private void onFlashButtonClick() {
        String mode = mCameraView.getFlashMode();
        if (Camera.Parameters.FLASH_MODE_OFF.equals(mode)) {
            mCameraView.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            mIvFlishlight.setImageResource(R.drawable.ppt_srl_ic_image_contract_flash_on);

        } else if (Camera.Parameters.FLASH_MODE_TORCH.equals(mode)) {
            mCameraView.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
            mIvFlishlight.setImageResource(R.drawable.ppt_srl_ic_image_contract_flash_auto);

        } else if (Camera.Parameters.FLASH_MODE_AUTO.equals(mode)) {
            mCameraView.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            mIvFlishlight.setImageResource(R.drawable.ppt_srl_ic_image_contract_flash_off);
        }
    }

    /**
     * Called on the normal, not-too-short stop and on startup: it registers the last file and
     * refreshes the idle views.
     */
    public void revertViewStatus() {

        mRlLeft.setVisibility(View.VISIBLE);
        mIvPause.setVisibility(View.GONE);
        scanSdCard();
        initOrResetView();
    }


    private void onRecordStart() {
        // The two flags are cleared so a pause left over from an earlier session cannot affect
        // this one.
        savePath = "";
        pausing = false;
        autoPausing = false;
        // The file name is the current epoch time in milliseconds plus .mp4, which gives each
        // recording its own file.
        savePath = VideoEditorConstants.getPath("", (System.currentTimeMillis()) + ".mp4");
        // The path must be set before startRecord so the camera view writes to it.
        mCameraView.setSavePath(savePath);
        mCameraView.startRecord();
        mTvTime.setVisibility(View.VISIBLE);
        mTvTime.setText(TimeUtils.timeToString(0));
        mIvRecord.setImageResource(R.drawable.ppt_srl_ic_record_finish_selector);
        mTvStartRecord.setText(R.string.ppt_sl_finish_record);
        mRlLeft.setVisibility(View.VISIBLE);
        mIvPreview.setVisibility(View.GONE);
        mIvPause.setVisibility(View.VISIBLE);
        mIvPause.setImageResource(R.drawable.ppt_srl_ic_record_pause_selector);
        if (mTvPreview.getVisibility() == View.GONE) {
            mTvPreview.setVisibility(View.VISIBLE);
        }
        mTvPreview.setText(R.string.ppt_sl_pause_record);
    }


    private void onRecordPause(boolean isAuto) {
        pausing = true;
        // isAuto tells the camera view whether the lifecycle or the user caused the pause;
        // onResume passes true when it resumes.
        mCameraView.pause(isAuto);
        mIvPause.setImageResource(R.drawable.ppt_srl_ic_record_continue_selector);
        mTvPreview.setText(R.string.ppt_sl_continue_record);
    }

    public void onRecordResume(boolean isAuto) {
        pausing = false;
        mCameraView.resume(isAuto);
        mIvPause.setImageResource(R.drawable.ppt_srl_ic_record_pause_selector);
        mTvPreview.setText(R.string.ppt_sl_pause_record);
    }


    /**
     * The flag is stored before stopRecord because the onStop callback reads it. The runnable is
     * posted on the camera view 300 ms after the stop request.
     */
    public void onRecordStop(boolean updateUIAfterStop, Runnable runnable) {
        this.updateUIAfterStop = updateUIAfterStop;
        pausing = false;
        mCameraView.stopRecord();
        mCameraView.postDelayed(runnable, 300);
    }


    private boolean isVideoFileExist() {
        // Checks the current recording path, which may be null or empty before the first
        // recording.
        return FileUtils.isFileExist(savePath);
    }

    private void deleteVideoFile() {
        if (isVideoFileExist()) {
            FileUtils.deleteFile(savePath);
            // The thumbnail belonged to the deleted file, so it is recycled too.
            recycleBitmap();
        }
    }

    private void recycleBitmap() {
        // Recycles only a live bitmap and clears the field so it is not used again.
        if (mVideoThumbBitmap != null && !mVideoThumbBitmap.isRecycled()) {
            mVideoThumbBitmap.recycle();
            mVideoThumbBitmap = null;
        }
    }

    private void displayVideoThumbnail() {
        // Does nothing when there is no file; if the thumbnail cannot be made, the preview is
        // hidden and a toast is shown.
        if (isVideoFileExist()) {
            generateVideoThumbnail();
            if (mVideoThumbBitmap != null) {
                mIvPreview.setImageBitmap(mVideoThumbBitmap);
                mIvPreview.bringToFront();
                mIvPreview.setVisibility(View.VISIBLE);
            } else {
                mIvPreview.setVisibility(View.GONE);
                Toast.makeText(this, R.string.recorder_create_video_thumb_error, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void generateVideoThumbnail() {
        mVideoThumbBitmap = MediaRecorderUtils.getVideoThumbnail(savePath);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Maps the bar position to a zoom percentage; it is skipped when max is 0 so there is no
        // division by zero.
        if (mSbFocal.getMax() > 0) {
            mCameraView.setZoomProgress(progress * 100 / mSbFocal.getMax());
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void onFocus() {
        // Front-facing cameras are skipped; otherwise focus goes to the screen center, for example
        // (540, 960) on a 1080x1920 screen.
        if (mCameraView.getCameraId() == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return;
        }
        Point point = new Point(VideoEditorConstants.screenWidth / 2, VideoEditorConstants.screenHeight / 2);
        mCameraView.onFocus(point, callback);
    }

    Camera.AutoFocusCallback callback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            // The result is only logged; nothing else depends on it.
            Log.e(TAG, "onAutoFocus" + success);
        }
    };

    public static Bitmap getVideoThumbnail(String videoPath, int width, int height) {
        // Makes a micro thumbnail and then crops it to width by height. OPTIONS_RECYCLE_INPUT
        // recycles the intermediate bitmap; a null frame gives a null result.
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MICRO_KIND);
        return ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    }

    /**
     * Static, so it holds no reference to the activity, only to the image view passed in.
     */
    static class GetThumbAsyncTask extends AsyncTask<String, Integer, Bitmap> {


        ImageView imageView;
        String path;

        public GetThumbAsyncTask(ImageView imageView, String path) {
            this.imageView = imageView;
            this.path = path;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            // Uses the path given to the constructor and ignores the execute parameters; the
            // thumbnail is cropped to 150x150.
            return getVideoThumbnail(path, 150, 150);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            if (imageView != null) {
                // A null thumbnail still clears the image and makes the view visible.
                imageView.setImageBitmap(bitmap);
                imageView.setVisibility(View.VISIBLE);
            }
        }
    }


    private AnalysisVideoInfo createAnalysisVideoInfo(long duration) {
        AnalysisVideoInfo videoInfo = new AnalysisVideoInfo();
        videoInfo.setFlashMode(mCameraView.getFlashMode());
        // File name, size and duration are filled in only when the recording file exists; the
        // flash mode and operation time are always set.
        if (FileUtils.isFileExist(savePath)) {
            File videoFile = new File(savePath);
            videoInfo.setVideoName(videoFile.getName());
            videoInfo.setVideoSize(FileSizeUtil.getHumanFileSize(videoFile.length()));
            videoInfo.setVideoTime(MediaRecorderUtils.getVideoDuration(videoFile.getAbsolutePath()));
        }
        // Converts milliseconds to seconds as a float; for example, 4500 ms becomes 4.5.
        videoInfo.setOpDuration((float) duration / 1000);
        return videoInfo;
    }
}
