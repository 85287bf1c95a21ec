/*
 * Runs a camera video-recording screen. Once audio, camera and storage permissions are granted, it
 * builds a RecorderOption (camera size, 3 to 300 second limits, and a timestamped mp4 path), adds
 * a recorder surface view, and keeps that view's RecorderCommand in mRecorderCommand. Button
 * clicks, a two-finger pinch and the zoom seek bar become calls on that command. The command
 * reports back through the MediaRecordListener callbacks, which update the controls, save or
 * delete the file and reset for the next take. EventBus carries screen-sync start/stop and usage
 * events out, and brings PC close, PC disconnect and unconnect-mode events in.
 */
package com.nd.sdp.ppt.android.screenlive;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.pptshell.common.base.BaseActivity;
import com.nd.pptshell.common.util.ClickResponseHelper;
import com.nd.pptshell.util.DateUtil;
import com.nd.pptshell.common.util.FilePathUtils;
import com.nd.pptshell.util.FileSizeUtil;
import com.nd.pptshell.util.FileUtils;
import com.nd.pptshell.common.util.PermissionUtils;
import com.nd.pptshell.ui.dialog.DialogBuilder;
import com.nd.pptshell.ui.dialog.IButton;
import com.nd.pptshell.videoquick.internal.MediaRecordListener;
import com.nd.pptshell.videoquick.internal.RecorderCommand;
import com.nd.pptshell.videoquick.internal.RecorderOption;
import com.nd.pptshell.videoquick.internal.RecorderViewChangeListener;
import com.nd.pptshell.videoquick.util.CameraHelper;
import com.nd.pptshell.videoquick.util.MediaRecorderUtils;
import com.nd.sdp.ppt.android.screenlive.event.PcCloseEvent;
import com.nd.sdp.ppt.android.screenlive.event.PcDisconnectEvent;
import com.nd.sdp.ppt.android.screenlive.event.ScreenLiveCancelScreenSyncEvent;
import com.nd.sdp.ppt.android.screenlive.event.ScreenLiveCloseEvent;
import com.nd.sdp.ppt.android.screenlive.event.ScreenLiveConfirmExitRecordEvent;
import com.nd.sdp.ppt.android.screenlive.event.ScreenLiveEvent;
import com.nd.sdp.ppt.android.screenlive.event.ScreenLiveFinishRecordEvent;
import com.nd.sdp.ppt.android.screenlive.event.ScreenLiveStartRecordEvent;
import com.nd.sdp.ppt.android.screenlive.event.ScreenLiveTimeTooShortEvent;
import com.nd.sdp.ppt.android.screenlive.event.ScreenLiveUnregisterEvent;
import com.nd.sdp.ppt.android.screenlive.event.UnConnectModeEvent;
import com.nd.sdp.ppt.android.screenlive.provider.AnalysisVideoInfo;
import com.nd.sdp.ppt.android.screenlive.provider.VideoInfo;
import com.nd.sdp.ppt.android.screenlive.provider.VideoProvider;
import com.nd.sdp.ppt.android.screenlive.util.TimeUtils;
import com.nd.sdp.ppt.android.screenlive.util.VideoHelper;
import com.nd.sdp.ppt.android.screenlive.widget.RecorderCoreNew;
import com.nd.sdp.ppt.android.screenlive.widget.RecorderSurfaceViewNew;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import permissioncheck.BasePermissionResultListener;
import permissioncheck.PermissionUtil;

public class RecordActivity extends BaseActivity implements View.OnClickListener, MediaRecordListener,
        RecorderViewChangeListener, SeekBar.OnSeekBarChangeListener {
    private static final String TAG = RecordActivity.class.getSimpleName();
    /**
     * Extra key, put as false into the intent that opens the video list screen from the preview
     * button.
     */
    public static final String IS_FINISH_LIST_PAGE = "is_finish_list_page";
    private RecorderCommand mRecorderCommand;
    private FrameLayout mFlContent;
    /**
     * Set in onCreate; the time elapsed since then is reported when the screen is closed or
     * exited, and when the PC closes the screen sync.
     */
    private long startTime;
    private ImageView mIvBack;
    private ImageView mIvFlishlight;
    private ImageView mIvFocalDown;
    private ImageView mIvFocalUp;
    private ImageView mIvPause;
    private ImageView mIvPreview;
    private ImageView mIvRecord;
    private ClickResponseHelper clickResponseHelper;
    /**
     * Set when a take starts; scanSdCard reports the time since then in the finish-record event,
     * e.g. start at 10000 ms and finish at 25500 ms gives 15500 ms, sent as 15.5 s.
     */
    private long startRecordTime;

    /**
     * 录制的视频文件
     */
    private File mVideoFile;
    /**
     * 最长录制时间5分钟
     */
    private final int MAX_VIDEO_DURATIO = 5 * 60;
    /**
     * 最短录制时间3s
     */
    private final int MIN_VIDEO_DURATIO = 3;
    /**
     * Created in initData; initOrResetView gives it a fresh timestamped output path after every
     * take, and onPrepared re-applies it to the command.
     */
    private RecorderOption mRecorderOption;
    /**
     * 是否支持闪光灯
     */
    private boolean mIsFlashLightEnable;
    private RelativeLayout mRlLeft;
    private SeekBar mSbFocal;
    private TextView mTvPreview;
    private TextView mTvStartRecord;
    private TextView mTvTime;
    /**
     * 视频缩略图
     */
    private Bitmap mVideoThumbBitmap;
    /**
     * Created on demand in showPreview and reused by scanSdCard to add finished videos to the
     * media store.
     */
    private VideoProvider provider;
    /**
     * True only when onPause paused an active take instead of releasing the camera; onResume uses
     * it to continue that take rather than just restart the preview, then clears it.
     */
    private boolean isActivityPause;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ppt_srl_activity_record);
        // View lookup, listeners and recorder setup run only in the permission success callback,
        // so until then the view fields and mRecorderCommand stay null; this is why onPause and
        // onResume check mRecorderCommand for null.
        checkPermission(savedInstanceState);
        // EventBus throws if the same subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        startTime = SystemClock.elapsedRealtime();
    }

    private void checkPermission(final Bundle savedInstanceState) {
        // initView must run before initEvent and initData because both use the view fields it
        // fills.
        PermissionUtil.request(this, new BasePermissionResultListener() {
            @Override
            public void onSuccess(Activity activity) {
                initView();
                initEvent();
                initData(savedInstanceState);
            }
        }, "android.permission.RECORD_AUDIO", "android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    private void initData(Bundle savedInstanceState) {
        // A null size means the camera could not be queried; the screen then shows a toast and
        // finishes, leaving mRecorderCommand null.
        Camera.Size size = VideoHelper.getCameraSupportedSize();
        if (size == null) {
            Toast.makeText(this, R.string.toast_camera_wrong_permission, Toast.LENGTH_SHORT).show();
            Log.e(TAG, "获取相机出错，是否有允许权限：");
            finish();
        } else {
            Log.i("bestSize", "width*heigth=" + size.width + "x" + size.height);
            mRecorderOption = new RecorderOption(size.width, size.height);
            mRecorderOption.setIsExactly(true);

            // 录制的最长视频时间(以秒为单位)
            mRecorderOption.setMaxVideoDuration(MAX_VIDEO_DURATIO);
            // 录制的最短视频时间(以秒为单位)
            mRecorderOption.setMinVideoDuration(MIN_VIDEO_DURATIO);

            // Each take is named by its start time to the second plus ".mp4", and the directory is
            // created first if it is missing.
            String curtime = DateUtil.getDateFormatString(System.currentTimeMillis(), "yyyyMMddHHmmss");
            if (!FileUtils.isFileExist(FilePathUtils.RECORD_VIDEO_PATH)) {
                FileUtils.makeDirs(FilePathUtils.RECORD_VIDEO_PATH);
            }
            mRecorderOption.setVideoOutputPath(FilePathUtils.RECORD_VIDEO_PATH + curtime + ".mp4");

            RecorderSurfaceViewNew recorder = new RecorderSurfaceViewNew(this);
            recorder.setMediaRecorderListener(this);
            recorder.setRecorderViewChangeListener(this);

            // The command gets this activity as its listener too, and its option is set before the
            // view is added to the layout.
            mRecorderCommand = recorder.getRecorderCommand();
            mRecorderCommand.setMediaRecordListener(this);
            mRecorderCommand.setRecorderOption(mRecorderOption);

            mFlContent.addView(recorder.getView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mIsFlashLightEnable = CameraHelper.checkIsFlashLightValid(this);

            // Saved recorder state is restored before the flash settings below are applied.
            if (savedInstanceState != null) {
                mRecorderCommand.onRestoreInstanceState(savedInstanceState);
            }

            // The mode is set to "auto" and then stepped once by onFlashButtonClick, which moves
            // "auto" to "off", so if the command reports "auto" the screen opens with the flash
            // off and the off icon shown.
            mRecorderCommand.setFlashModeEnable(mIsFlashLightEnable);
            mRecorderCommand.setFlashMode("auto");
            onFlashButtonClick();

            // Without flash support the button is hidden, so the user cannot reach the flash
            // cycle.
            if (!mIsFlashLightEnable) {
                mIvFlishlight.setVisibility(View.GONE);
            }
            // Shows the newest recording's thumbnail, or hides the left panel when there is none.
            showPreview();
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
        // Context.getDrawable and setSplitTrack need API 21, so older devices use
        // Resources.getDrawable and a solid thumb.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mSbFocal.setThumb(getDrawable(R.drawable.ppt_srl_ic_seekbar_thumb_selector));
            mSbFocal.setSplitTrack(true);
        } else {
            mSbFocal.setThumb(getResources().getDrawable(R.drawable.ppt_srl_ic_seekbar_thumb_solid_selector));
        }
        mSbFocal.setThumbOffset(getResources().getDimensionPixelOffset(R.dimen.ppt_srl_seekbar_offset));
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
        mFlContent.setOnTouchListener(new View.OnTouchListener() {

            // Finger count, tracked by hand from down and up actions; zoom reacts only while it is
            // exactly 2.
            int pointNum = 0;

            double moveDist = 0;
            double oldDist = 0;

            // Change in distance at which the last zoom step was taken; it is cleared when the
            // primary finger lifts.
            int moveSpace = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // 主点按下
                        pointNum = 1;
                        break;
                    case MotionEvent.ACTION_UP:
                        // 主点离开
                        pointNum = 0;
                        moveSpace = 0;
                        break;
                    case MotionEvent.ACTION_POINTER_UP://第二个点离开
                        pointNum--;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        // 副点按下
                        oldDist = spacing(event);
                        pointNum++;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // 移动
                        if (pointNum == 2) {
                            // 两只手指都落在屏幕上
                            moveDist = spacing(event);
                            // Example: the fingers start 300 px apart with moveSpace at 0. At 345
                            // px, space is 45 and (45-0)/20 is 2, so the bar steps +1 and
                            // moveSpace becomes 45. At 365 px, (65-45)/20 is 1, so it steps again.
                            // Integer division makes any change under 20 px since the last step do
                            // nothing, and each qualifying move changes the bar by exactly one
                            // step.
                            int space = (int) (moveDist - oldDist);
                            Log.i(TAG, "ACTION_MOVE space: " + space);
                            int progress = (space - moveSpace) / 20;
                            Log.i(TAG, "ACTION_MOVE progress: " + progress);
                            Log.i(TAG, "ACTION_MOVE moveSpace: " + moveSpace);
                            if (progress != 0) {
                                moveSpace = space;
                                if (progress > 0) {
                                    // setProgress keeps the value within the bar's range and fires
                                    // onProgressChanged, which applies the zoom to the camera.
                                    mSbFocal.setProgress(mSbFocal.getProgress() + 1);
                                } else {
                                    mSbFocal.setProgress(mSbFocal.getProgress() - 1);
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }
                // Consuming every event keeps the later MOVE and UP events coming to this
                // listener.
                return true;
            }
        });
    }

    /**
     * 计算event中两个点的距离
     */
    private double spacing(MotionEvent event) {
        // Returns 0 unless exactly two pointers are down.
        double dist = 0;
        if (event.getPointerCount() == 2) {
            float x = event.getX(0) - event.getX(1);
            float y = event.getY(0) - event.getY(1);
            dist = Math.sqrt(x * x + y * y);
        }
        return dist;
    }

    /**
     * msg is a string resource id; 0 skips the toast but still finishes.
     */
    private void toastAndFinish(int msg) {
        if (msg != 0) {
            Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
        }
        finish();
    }

    @Override
    protected void onPause() {
        Log.i(TAG, "onPause");
        super.onPause();
        // An idle or already paused recorder releases the camera; an active take is only paused
        // and flagged, so it can continue on return.
        if (mRecorderCommand != null) {
            if (!mRecorderCommand.isRecording() || mRecorderCommand.isPause()) {
                mRecorderCommand.release();
            } else {
                mRecorderCommand.pauseRecordMedia();
                isActivityPause = true;
            }
        }
        Log.i(TAG, "onPause ScreenSync stop");
        // Screen sync is told to stop on every pause, whatever the recorder state.
        EventBus.getDefault().post(new ScreenLiveEvent(this, ScreenLiveEvent.ScreenSyncStatus.STOP));
    }

    @Override
    protected void onResume() {
        Log.i(TAG, "onResume");
        super.onResume();
        if (mRecorderCommand != null) {
            // 录制状态
            if (mRecorderCommand.getRecordStatus() == RecorderCoreNew.RECORD_STATE_PREVIEWING) {
                if (mRecorderCommand.isPause() && isActivityPause) {
                    // After a 300 ms delay the seek bar's zoom is applied again before the take
                    // resumes, e.g. progress 10 of max 25 gives 10*100/25 = 40.
                    new Handler().postDelayed(new Runnable() {
                                                  @Override
                                                  public void run() {
                                                      if (mSbFocal.getMax() > 0) {
                                                          mRecorderCommand.setZoomProgress(mSbFocal.getProgress() * 100 / mSbFocal.getMax());
                                                      }
                                                      mRecorderCommand.resumeRecordMedia();
                                                  }
                                              }
                            , 300);
                    isActivityPause = false;
                } else {
                    // Restarts the preview, since onPause released the camera in this case.
                    mRecorderCommand.startCameraPreview();
                }
            }
        }
        Log.i(TAG, "onResume ScreenSync start");
        EventBus.getDefault().post(new ScreenLiveEvent(this, ScreenLiveEvent.ScreenSyncStatus.START));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PcCloseEvent event) {
        // Reports the time since the screen opened, then asks the user about the lost PC
        // connection; showReconnectDialog pauses any active take.
        long analysisTime = SystemClock.elapsedRealtime() - startTime;
        EventBus.getDefault().post(new ScreenLiveCancelScreenSyncEvent(createAnalysisVideoInfo(analysisTime)));
        showReconnectDialog();
        Log.w(TAG, "pc关闭投屏");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PcDisconnectEvent event) {
        if (mRecorderCommand != null) {
            // Pauses on any recording state, without the not-already-paused check that doBack
            // makes.
            if (mRecorderCommand.isRecording()) {
                mRecorderCommand.pauseRecordMedia();
            }
        }
        Log.w(TAG, "PC断开连接");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UnConnectModeEvent event) {
        if (mRecorderCommand != null) {
            // Stops a running or paused take before the screen closes.
            if (mRecorderCommand.isRecording() || mRecorderCommand.isPause()) {
                mRecorderCommand.stopRecordMedia();
            }
        }
        finish();
    }

    private void initZoomSeekbar() {
        int count = mRecorderCommand.getZoomRatiosCount();
        // Max is one less than the number of zoom ratios, capped at 25. With 31 ratios the max is
        // 25; with 10 it is 9; with a single ratio it is 0, which onProgressChanged treats as no
        // zoom.
        mSbFocal.setMax(count - 1 <= 25 ? count - 1 : 25);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The thumbnail bitmap is recycled here, and the unregister event is posted only after
        // this activity stops listening, so it does not receive it itself.
        recycleBitmap();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        EventBus.getDefault().post(new ScreenLiveUnregisterEvent());
    }


    /**
     * Puts the controls back to the start state with a new output path, then releases the camera
     * and starts the preview again for the next take.
     */
    private void resetAction() {
        initOrResetView();
        mRecorderCommand.release();
        mRecorderCommand.startCameraPreview();
    }

    // 初始化以及重置的操作
    private void initOrResetView() {
        mIvRecord.setImageResource(R.drawable.ppt_srl_ic_record_start_selector);
        mTvStartRecord.setText(R.string.ppt_sl_start_record);
        mTvPreview.setText(R.string.ppt_sl_recent_record);
        mTvTime.setText("");
        mTvTime.setVisibility(View.GONE);
        // A fresh timestamp gives the next take its own file instead of writing over the last one.
        String curtime = DateUtil.getDateFormatString(System.currentTimeMillis(), "yyyyMMddHHmmss");
        if (!FileUtils.isFileExist(FilePathUtils.RECORD_VIDEO_PATH)) {
            FileUtils.makeDirs(FilePathUtils.RECORD_VIDEO_PATH);
        }
        mRecorderOption.setVideoOutputPath(FilePathUtils.RECORD_VIDEO_PATH + curtime + ".mp4");
    }

    @Override
    public void onBackPressed() {
        // The hardware back key takes the same path as the on-screen back button.
        doBack();
    }

    @Override
    public void onClick(View v) {
        // Every click passes through clickResponseHelper first; when it returns false the click is
        // ignored.
        if (clickResponseHelper.onClick()) {
            int id = v.getId();
            if (id == R.id.iv_back) {
                doBack();
            } else if (id == R.id.iv_flashlight) {
                onFlashButtonClick();
            } else if (id == R.id.iv_focal_down) {
                int progress = mSbFocal.getProgress();
                // Each zoom button moves one step, clamped to 0 and to max, and the seek bar
                // listener applies the zoom.
                mSbFocal.setProgress(progress - 1 > 0 ? progress - 1 : 0);
            } else if (id == R.id.iv_focal_up) {
                int progress = mSbFocal.getProgress();
                mSbFocal.setProgress(progress + 1 < mSbFocal.getMax() ? progress + 1 : mSbFocal.getMax());
            } else if (id == R.id.iv_preview) {
                try {
                    // The list screen is looked up by class name at run time; if it cannot be
                    // loaded, the exception is printed and the click does nothing else.
                    Class<?> quikVideoClass = Class.forName("com.nd.pptshell.tools.quickvideo.VideoListActivity");
                    Intent intent = new Intent(this, quikVideoClass);
                    intent.putExtra(IS_FINISH_LIST_PAGE, false);
                    startActivity(intent);
                } catch (Exception pE) {
                    pE.printStackTrace();
                }
            } else if (id == R.id.iv_pause) {
                // The pause button toggles: an active take pauses and a paused take resumes; when
                // idle it does nothing.
                if (mRecorderCommand.isRecording() && !mRecorderCommand.isPause()) {
                    mRecorderCommand.pauseRecordMedia();
                } else if (mRecorderCommand.isPause()) {
                    mRecorderCommand.resumeRecordMedia();
                }
            } else if (id == R.id.iv_record) {
                onStartButtonClick();
            }
        }
    }

    private void scanSdCard() {
        // The media-store insert and finish event need both a saved file and storage permission;
        // the thumbnail size is passed as 0x0 when there is no thumbnail.
        if (mVideoFile != null && PermissionUtils.hasPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE")){
            int width = 0;
            int height = 0;
            if (mVideoThumbBitmap != null){
                width = mVideoThumbBitmap.getWidth();
                height = mVideoThumbBitmap.getHeight();
            }
            provider.insertVideoToMediaStore(this, mVideoFile.getPath(), width, height);
            long analysisTime = SystemClock.elapsedRealtime() - startRecordTime;
            EventBus.getDefault().post(new ScreenLiveFinishRecordEvent(createAnalysisVideoInfo(analysisTime)));
        }
        // On API 19 and up, a scan request is sent for the recording directory; older versions
        // broadcast a media-mounted event for the whole external storage.
        if (Build.VERSION.SDK_INT >= 19) {
            Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(new File(FilePathUtils.RECORD_VIDEO_PATH));
            scanIntent.setData(contentUri);
            sendBroadcast(scanIntent);
        } else {
            final Intent intent = new Intent(Intent.ACTION_MEDIA_MOUNTED,
                    Uri.parse("file://" + Environment.getExternalStorageDirectory()));
            sendBroadcast(intent);
        }
    }

    /**
     * 显示最近一条录制
     */
    private void showPreview() {
        if (provider == null) {
            provider = new VideoProvider(this);
        }
        VideoInfo video = provider.getRecentVideo();
        if (video == null) {
            // INVISIBLE, not GONE, so the empty panel still keeps its space in the layout.
            mRlLeft.setVisibility(View.INVISIBLE);
        } else {
            mRlLeft.setVisibility(View.VISIBLE);
            mIvPreview.setVisibility(View.VISIBLE);
            mIvPause.setVisibility(View.GONE);
            // The thumbnail is decoded off the main thread by GetThumbAsyncTask, not by the
            // synchronous generateVideoThumbnail.
            GetThumbAsyncTask task = new GetThumbAsyncTask(mIvPreview, video.getPath());
            task.execute();
            mTvPreview.setText(R.string.ppt_sl_recent_record);
        }
    }


    /**
     * 处理点击返回按钮之后的各种情况
     */
    private void doBack() {
        // Only an active, unpaused take asks for confirmation, and it is paused first. A paused or
        // idle recorder takes the else branch and closes at once.
        if (mRecorderCommand != null && mRecorderCommand.isRecording() && !mRecorderCommand.isPause()) {
            mRecorderCommand.pauseRecordMedia();
            new DialogBuilder(this)
                    .setButtonOrientation(LinearLayout.HORIZONTAL)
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
                            // Cancel only closes the dialog; the take stays paused until the user
                            // resumes it.
                            dialog.dismiss();
                        }
                    })
                    .addButton(new IButton() {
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
                            // Confirm reports the time since the screen opened and finishes; no
                            // stop call is made here.
                            long analysisTime = SystemClock.elapsedRealtime() - startTime;
                            EventBus.getDefault().post(new ScreenLiveConfirmExitRecordEvent(createAnalysisVideoInfo(analysisTime)));
                            finish();
                        }
                    })
                    .show();
        } else {
            long analysisTime = SystemClock.elapsedRealtime() - startTime;
            EventBus.getDefault().post(new ScreenLiveCloseEvent(analysisTime));
            finish();
        }
    }

    private void showReconnectDialog(){
        // Pauses an active take so nothing is recorded while the PC connection is in question.
        if (mRecorderCommand != null && mRecorderCommand.isRecording()&& !mRecorderCommand.isPause()){
            mRecorderCommand.pauseRecordMedia();
        }
        new DialogBuilder(this)
                .setButtonOrientation(LinearLayout.HORIZONTAL)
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
                        // Cancel resumes any paused take, including one the user had paused before
                        // the dialog.
                        if (mRecorderCommand != null && mRecorderCommand.isPause()){
                            mRecorderCommand.resumeRecordMedia();
                        }
                        dialog.dismiss();
                    }
                })
                .addButton(new IButton() {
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
                        // Confirm asks screen sync to start again and leaves the take paused.
                        EventBus.getDefault().post(new ScreenLiveEvent(RecordActivity.this, ScreenLiveEvent.ScreenSyncStatus.START));
                        dialog.dismiss();
                    }
                })
                .show();
    }

    private void showContinueRecordDialog(){
        // The dialog appears only for an active, unpaused take, which it pauses first; in any
        // other state the method returns without showing anything.
        if (mRecorderCommand.isRecording()&& !mRecorderCommand.isPause()){
            mRecorderCommand.pauseRecordMedia();
        }else {
            return;
        }
        new DialogBuilder(this)
                .setButtonOrientation(LinearLayout.HORIZONTAL)
                .setContent(getString(R.string.ppt_sl_connection_pause_continue_record))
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
                        // Cancel ends the take; confirm continues it.
                        if (mRecorderCommand.isRecording() || mRecorderCommand.isPause()){
                            mRecorderCommand.stopRecordMedia();
                        }
                        dialog.dismiss();
                    }
                })
                .addButton(new IButton() {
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
                        if (mRecorderCommand.isPause()){
                            mRecorderCommand.resumeRecordMedia();
                        }
                        dialog.dismiss();
                    }
                })
                .show();
    }

    private void onStartButtonClick() {
        // Idle starts a take, posts the flash mode and stores the start time; a running or paused
        // take is stopped instead.
        if (!mRecorderCommand.isRecording() && !mRecorderCommand.isPause()) {
            // Start
            EventBus.getDefault().post(new ScreenLiveStartRecordEvent(mRecorderCommand.getFlashMode()));
            mRecorderCommand.startRecordMedia();
            startRecordTime = SystemClock.elapsedRealtime();
        } else {
            // Finish
            mRecorderCommand.stopRecordMedia();
        }
    }

    /**
     * 处理点击闪光灯事件
     */
    private void onFlashButtonClick() {
        // Cycles off to torch to auto to off, updating the icon; any other reported mode is left
        // as it is.
        String mode = mRecorderCommand.getFlashMode();
        if ("off".equals(mode)) {
            mRecorderCommand.setFlashMode("torch");
            mIvFlishlight.setImageResource(R.drawable.ppt_srl_ic_image_contract_flash_on);
        } else if ("torch".equals(mode)) {
            mRecorderCommand.setFlashMode("auto");
            mIvFlishlight.setImageResource(R.drawable.ppt_srl_ic_image_contract_flash_auto);
        } else if ("auto".equals(mode)) {
            mRecorderCommand.setFlashMode("off");
            mIvFlishlight.setImageResource(R.drawable.ppt_srl_ic_image_contract_flash_off);
        }
    }

    @Override
    public void onPrepared() {
        // With a finished file already present, the finish path runs; otherwise the option is
        // applied again and the preview is started, and if the preview fails the screen closes.
        if (mRecorderCommand.isRecorded()) {
            updateAfterRecordedFinish(mRecorderCommand.getVideoFilePath());
        } else {
            if (mRecorderOption != null) {
                mRecorderCommand.setRecorderOption(mRecorderOption);
            }
            if (!mRecorderCommand.startCameraPreview()) {
                Toast.makeText(this, R.string.recorder_camera_preview_err, Toast.LENGTH_SHORT).show();
                mRecorderCommand.release();
                finish();
            }
        }
        // Runs in both branches, so the seek bar range matches the camera's zoom ratios once it is
        // prepared.
        initZoomSeekbar();
    }

    public void updateAfterRecordedFinish(String filepath) {
        // mVideoFile is set first because the thumbnail, media-store insert and usage info all
        // read it; the thumbnail is made before scanSdCard so its size can be passed along, and
        // resetAction comes last to ready the next take.
        mVideoFile = new File(filepath);
        mRlLeft.setVisibility(View.VISIBLE);
        mIvPreview.setVisibility(View.VISIBLE);
        mIvPause.setVisibility(View.GONE);
        displayVideoThumbnail();
        scanSdCard();
        resetAction();
    }

    @Override
    public void onStart(String filepath) {
        // Clearing the previous file keeps later deletes and usage info from touching the earlier
        // take.
        mVideoFile = null;
        mIvRecord.setImageResource(R.drawable.ppt_srl_ic_record_finish_selector);
        mTvStartRecord.setText(R.string.ppt_sl_finish_record);
        mRlLeft.setVisibility(View.VISIBLE);
        mIvPreview.setVisibility(View.GONE);
        mIvPause.setVisibility(View.VISIBLE);
        mIvPause.setImageResource(R.drawable.ppt_srl_ic_record_pause_selector);
        mTvPreview.setText(R.string.ppt_sl_pause_record);
    }

    @Override
    public void onRecordingUpdate(String filepath, final int time) {
        // The text is updated inside runOnUiThread, so view changes run on the main thread
        // whichever thread reports progress.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mTvTime.setText(TimeUtils.timeToString(time));
                if (mTvTime.getVisibility() == View.GONE) {
                    mTvTime.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onStop(String filepath, boolean isTooShort) {
        // A take shorter than the minimum posts the limit (3 s), deletes the file when a path was
        // given, refreshes the preview panel and resets.
        if (!isTooShort) {
            updateAfterRecordedFinish(filepath);
        } else {
            // too short
            EventBus.getDefault().post(new ScreenLiveTimeTooShortEvent(mRecorderOption.getMinVideoDuration()));
            if (!TextUtils.isEmpty(filepath)) {
                mVideoFile = new File(filepath);
            }
            deleteVideoFile();
            showPreview();
            resetAction();
        }
    }

    @Override
    public void onError(String filepath, String error, String extraInfo) {
        Log.e(TAG, error);
        deleteVideoFile();
        // The preview panel is refreshed and the take stopped only when the recorder is neither
        // recording nor paused; the reset and failure toast always happen.
        if (!mRecorderCommand.isRecording() && !mRecorderCommand.isPause()) {
            showPreview();
            mRecorderCommand.stopRecordMedia();
        }
        resetAction();
        Toast.makeText(this, R.string.recorder_record_video_failed, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRecordingPause() {
        mIvPause.setImageResource(R.drawable.ppt_srl_ic_record_continue_selector);
        mTvPreview.setText(R.string.ppt_sl_continue_record);
        // After the pause controls are shown, the camera is released and the preview is restarted,
        // so the preview keeps showing while the take is paused.
        mRecorderCommand.release();
        mRecorderCommand.startCameraPreview();
    }

    @Override
    public void onRecordingResume() {
        mIvPause.setImageResource(R.drawable.ppt_srl_ic_record_pause_selector);
        mTvPreview.setText(R.string.ppt_sl_pause_record);
    }

    private boolean isVideoFileExist() {
        // False when no file is set.
        return mVideoFile == null ? false : FileUtils.isFileExist(mVideoFile.getAbsolutePath());
    }

    /**
     * 删除视频文件并释放缩略图
     */
    private void deleteVideoFile() {
        // The bitmap is recycled only when there was a file to delete.
        if (isVideoFileExist()) {
            mVideoFile.delete();
            recycleBitmap();
        }
    }

    /**
     * 释放bitmap资源
     */
    private void recycleBitmap() {
        if (mVideoThumbBitmap != null && !mVideoThumbBitmap.isRecycled()) {
            mVideoThumbBitmap.recycle();
            // Nulled after recycling so later checks see no bitmap and a new thumbnail gets
            // generated.
            mVideoThumbBitmap = null;
        }
    }

    /**
     * 显示视频缩略图
     */
    private void displayVideoThumbnail() {
        if (isVideoFileExist()) {
            // Decoded synchronously on the calling thread; a null result shows an error toast
            // instead of a picture.
            generateVideoThumbnail();
            if (mVideoThumbBitmap != null) {
                mIvPreview.setImageBitmap(mVideoThumbBitmap);
                mIvPreview.bringToFront();
            } else {
                Toast.makeText(this, R.string.recorder_create_video_thumb_error, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 创建一张视频缩略图
     */
    private void generateVideoThumbnail() {
        // Replaces the field without recycling any earlier bitmap it held.
        mVideoThumbBitmap = MediaRecorderUtils.getVideoThumbnail(mVideoFile.getAbsolutePath());
    }

    @Override
    public void onRecorderViewSizeChange(int width, int height) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Converts the step to a percentage of max with integer division, e.g. 5 of 25 gives 20.
        // This runs for drags and for setProgress calls from the buttons, pinch and resume.
        if (mSbFocal.getMax() > 0) {
            mRecorderCommand.setZoomProgress(progress * 100 / mSbFocal.getMax());
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Do nothing
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Do nothing
    }

    /**
     * Gets a frame with ThumbnailUtils, then crops it to width by height, recycling the
     * intermediate frame.
     */
    public static Bitmap getVideoThumbnail(String videoPath, int width, int height) {
        return ThumbnailUtils.extractThumbnail(ThumbnailUtils.createVideoThumbnail(videoPath, 3), width, height,
                ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    }

    /**
     * Flash mode is filled only when the command exists, and name, size and duration only when a
     * file is set; milliseconds become seconds as a float, e.g. 15500 becomes 15.5.
     */
    private AnalysisVideoInfo createAnalysisVideoInfo(long analysisTime) {
        AnalysisVideoInfo info = new AnalysisVideoInfo();
        if (mRecorderCommand != null) {
            info.setFlashMode(mRecorderCommand.getFlashMode());
        }
        if (mVideoFile != null) {
            info.setVideoName(mVideoFile.getName());
            info.setVideoSize(FileSizeUtil.getHumanFileSize(mVideoFile.length()));
            info.setVideoTime(MediaRecorderUtils.getVideoDuration(mVideoFile.getAbsolutePath()));
        }
        info.setOpDuration(analysisTime / (float) 1000);
        return info;
    }

    /**
     * Static, so the task holds only the target ImageView and the path, not the activity; the
     * execute arguments are ignored.
     */
    static class GetThumbAsyncTask extends AsyncTask<String, Integer, Bitmap> {
        ImageView imageView;
        String path;

        public GetThumbAsyncTask(ImageView imageView, String videoPath) {
            this.imageView = imageView;
            this.path = videoPath;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            // Fixed 150 by 150 thumbnail, built on the background thread.
            return getVideoThumbnail(path, 150, 150);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // Runs on the main thread and sets the result even when it is null.
            if (imageView != null) {
                imageView.setImageBitmap(bitmap);
            }
        }
    }
}
