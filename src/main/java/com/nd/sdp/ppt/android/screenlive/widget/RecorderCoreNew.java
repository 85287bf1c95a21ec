/*
 * Drives an Android camera and MediaRecorder through a preview, record, pause/resume and stop
 * cycle, reporting progress to a MediaRecordListener and asking the supplied Callback for the
 * preview surface. startCameraPreview opens the camera lazily and sizes the preview from a cached
 * CamcorderProfile, while startRecordMedia runs a background task that prepares and starts the
 * recorder up to three times, excluding preview sizes that failed. A one-second scheduled timer
 * accumulates mRecordDuration, which also caps the recorder's remaining maximum duration across
 * pauses. Each pause stops and releases both recorder and camera and queues the segment file, and
 * stop merges queued segments into one timestamped file before notifying the listener. The
 * recorder option and the record listener are dereferenced without null checks on most paths, so
 * both are expected to be set before preview or recording.
 */
package com.nd.sdp.ppt.android.screenlive.widget;

import android.content.Context;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Bundle;

import com.nd.pptshell.util.Log;
import com.nd.pptshell.util.DateUtil;
import com.nd.pptshell.common.util.FilePathUtils;
import com.nd.pptshell.util.FileUtils;
import com.nd.pptshell.videoquick.bean.VideoInfo;
import com.nd.pptshell.videoquick.internal.MediaRecordListener;
import com.nd.pptshell.videoquick.internal.RecorderCommand;
import com.nd.pptshell.videoquick.internal.RecorderOption;
import com.nd.pptshell.videoquick.util.CameraHelper;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.sdp.ppt.android.screenlive.util.VideoMerge;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 录制与摄像头交互代码
 * 
 */
public class RecorderCoreNew implements RecorderCommand {

    /**
     * Values held in mRecordStatus; RECORDED is reached only by stopping a recording that meets
     * the minimum duration, or through setVideoInfo.
     */
    public static final int RECORD_STATE_PREPARE = 0;   //准备中
    public static final int RECORD_STATE_PREVIEWING = 1; //预览中
    public static final int RECORD_STATE_RECORDING = 2; //录制中
    public static final int RECORD_STATE_RECORDED = 3;  //录制完成
    public static final int RECORD_STATE_PAUSE = 4;  //暂停

    private static final String TAG = "RecorderCoreNew";

    /**
     * Results of prepareVideoRecorder; MediaPrepareTask retries only after PREPARE or START
     * failures and stops retrying on any other code.
     */
    private static final int RESULT_OK = 0; 
    private static final int RESULT_ERROR_CAMERA_NULL = -10; 
    private static final int RESULT_ERROR_CAMERA_PROFILE_NULL = -11; 
    private static final int RESULT_ERROR_CAMERA_PARAM = -12; 
    private static final int RESULT_ERROR_PREPARE = -13; 
    private static final int RESULT_ERROR_START = -14; 
    private static final int RESULT_ERROR_OTHER = -15; 

    /**
     * Timer period in seconds; each tick adds this amount to mRecordDuration.
     */
    private static final int UPDATE_PERIOD = 1;  //每隔1s获取当前时间

    /**
     * Lens facing used when the camera is opened; toggled by switchCamera and kept across
     * instance-state save and restore.
     */
    private int mCameraType = Camera.CameraInfo.CAMERA_FACING_BACK;
    /**
     * Flash settings reach the camera only while this is true and the back camera is in use.
     */
    private boolean mFlashModeEnable = false;
    private String mFlashMode = Camera.Parameters.FLASH_MODE_OFF;

    private Context mContext;
    private Callback mCallback;  //外部引用Class的回调函数

    private Camera mCamera;
    private MediaRecorder mMediaRecorder;
    private RecorderOption mRecorderOption;
    private MediaPrepareTask mMediaPrepareTask;
    private MediaRecordListener mMediaRecordListener;
    /**
     * Preview size chosen from the supported sizes minus mExceptionSize; cleared whenever a camera
     * is opened and after a failed prepare or start so it is chosen again.
     */
    private Camera.Size mOptimalSize;
    /**
     * Built once by getCamcorderProfile and reused; cleared by switchCamera and by a failed
     * prepare or start.
     */
    private CamcorderProfile mCamcorderProfile;

    private int mRecordStatus = RECORD_STATE_PREPARE;
    /**
     * True from pauseRecordMedia until resumeRecordMedia, stop or a recorder error.
     */
    private boolean isPause;  //是否"暂停"录制
    private boolean isPreview = false; //是否正在预览
    private String mVideoFilePath;  //文件的路径
    /**
     * Counts seconds across all segments, so a resumed timer and the next recorder's max duration
     * continue from the paused total.
     */
    private int mRecordDuration; //录制的时长,单位s
    private ScheduledExecutorService mSchedule;  //记录时长的定时器
    /**
     * Segment files recorded before each pause, in recording order; merged into one file when
     * recording stops.
     */
    private ArrayList<String> mListToMerge = new ArrayList<String>();

    /**
     * Bit rate used whenever the recorder option is not exact.
     */
    private final int BIT_RATE = 4800000;
    /**
     * Preview sizes whose prepare or start failed; removed from the candidate list before the next
     * size is chosen.
     */
    private List<Camera.Size> mExceptionSize = new ArrayList<Camera.Size>();


    /**
     * Both arguments are required; a null in either throws IllegalArgumentException.
     */
    public RecorderCoreNew(Context context, Callback callback) {
        mContext = context;
        mCallback = callback;
        if (mContext == null || mCallback == null) {
            throw new IllegalArgumentException("Context 和 Callback 参数不能为空");
        }
    }

    /**
     * Opens the camera if needed, lets the callback veto the preview, then applies back-camera
     * focus and flash and the profile's frame size. Returns false on a veto or if setting
     * parameters throws, leaving the state unchanged.
     */
    @Override
    public boolean startCameraPreview() {
        Camera camera = getCamera();
        if (!mCallback.onStartCameraPreview(mRecorderOption, getCamera(), isFontCamera())) {
            Log.e(TAG, "startCameraPreview onStartCameraPreview false");
            return false;
        }
        try {
            Camera.Parameters param = mCamera.getParameters();
            setBackCameraParam(param);
            CamcorderProfile camcorderProfile = getCamcorderProfile();
            // Uses the profile's frame size so the preview and prepareVideoRecorder set the same
            // resolution.
            param.setPreviewSize(camcorderProfile.videoFrameWidth, camcorderProfile.videoFrameHeight);
            mCamera.setParameters(param);
        } catch (Exception e) {
            Log.e(TAG, "startCameraPreview Camera.setParameters error");
            return false;
        }

        if (camera != null) {
            if (!isPreview)
                camera.startPreview();
        }

        mRecordStatus = RECORD_STATE_PREVIEWING;

        return true;
    }

    /**
     * Applies the flash mode only when flash is enabled and the back camera is active; otherwise
     * the parameters are left untouched.
     */
    private void setFlashMode(Camera.Parameters parameters, String flashMode) {
        if (parameters != null) {
            if (mFlashModeEnable && !isFontCamera())
                parameters.setFlashMode(flashMode);
        }
    }

    /**
     * Recording starts asynchronously; the outcome arrives later through the listener's onStart or
     * onError. A task that is still running is not replaced.
     */
    @Override
    public void startRecordMedia() {
        if (mMediaPrepareTask == null || mMediaPrepareTask.getStatus() != AsyncTask.Status.RUNNING) {
            mMediaPrepareTask = new MediaPrepareTask();
            mMediaPrepareTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    public void stopRecordMedia() {
        // With more than one queued segment, the current file already queued and no pause in
        // effect, the call returns without doing anything.
        if(mListToMerge.size() > 1 && mListToMerge.contains(mVideoFilePath) && !isPause){

        }else{
            // The timer stops first so mRecordDuration is frozen before isTooShort reads it.
            stopTimer();
            if (mMediaRecorder != null) {
                // Detaching the error listener keeps an error raised by stop from running
                // mOnErrorListener's teardown and reporting onError.
                mMediaRecorder.setOnErrorListener(null);
                if (mRecordStatus ==  RECORD_STATE_RECORDING) {
                    try {
                        mMediaRecorder.stop();  // stop the recording
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e(TAG, "stopRecordMedia mMediaRecorder.stop() error");
                    }
                }
            }

            // For example, a minimum of 3 and a duration of 2 give isOk false, state PREPARE, and
            // onStop with its second argument true.
            boolean isOk = isTooShort() ? false : true;
            if (mRecordStatus == RECORD_STATE_RECORDING && isOk) {
                mRecordStatus = RECORD_STATE_RECORDED;
            } else {
                mRecordStatus = RECORD_STATE_PREPARE;
            }
            // Releases the recorder first, then relocks the camera that was unlocked for
            // recording, then frees it.
            releaseMediaRecorder();
            if (mCamera != null) {
                mCamera.lock();
            }
            releaseCamera();

            // The current segment is appended unless already queued, as it is after stopping while
            // paused. With two or more segments, e.g. [a.mp4, b.mp4] after one pause and resume,
            // they are merged into RECORD_VIDEO_PATH plus a timestamp name, and mVideoFilePath
            // then points to the merged file.
            if(!mListToMerge.isEmpty()){
                if(!mListToMerge.contains(mVideoFilePath)){
                    mListToMerge.add(mVideoFilePath);
                }
                if(mListToMerge.size() > 1){
                    String curtime = DateUtil.getDateFormatString(System.currentTimeMillis(), "yyyyMMddHHmmss");
                    if (!FileUtils.isFileExist(FilePathUtils.RECORD_VIDEO_PATH)) {
                        FileUtils.makeDirs(FilePathUtils.RECORD_VIDEO_PATH);
                    }

                    mVideoFilePath = FilePathUtils.RECORD_VIDEO_PATH + curtime + ".mp4";
                    VideoMerge.merge(FilePathUtils.RECORD_VIDEO_PATH, mListToMerge, curtime + ".mp4");
                }
            }
            // The second argument is true when the recording is shorter than the minimum.
            mMediaRecordListener.onStop(mVideoFilePath, !isOk);  //时长不支持
            // Clears the segment queue, pause flag and duration so the next recording starts from
            // zero.
            mListToMerge.clear();
            isPause = false;
            mRecordDuration = 0;
        }

    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Keys match those written in onSaveInstanceState; a null bundle leaves every field as is.
        if (savedInstanceState != null) {
            mCameraType = savedInstanceState.getInt("CameraType");
            mFlashMode = savedInstanceState.getString("FlashMode");
            mRecordStatus = savedInstanceState.getInt("RecordStatus");
            mVideoFilePath = savedInstanceState.getString("VideoFilePath");
            mRecordDuration = savedInstanceState.getInt("RecordDuration");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (outState != null) {
            outState.putInt("CameraType", mCameraType);
            outState.putString("FlashMode", mFlashMode);
            outState.putInt("RecordStatus", mRecordStatus);
            outState.putString("VideoFilePath", mVideoFilePath);
            outState.putInt("RecordDuration", mRecordDuration);
        }
    }

    @Override
    public void setVideoInfo(VideoInfo videoInfo) {
        // Marks an existing video as recorded; the duration is converted from milliseconds to
        // whole seconds, e.g. 65500 becomes 65. mRecorderOption must already be set.
        if (videoInfo != null) {
            mRecordStatus = RECORD_STATE_RECORDED;
            mVideoFilePath = videoInfo.getVideoFilePath();
            mRecordDuration = videoInfo.getVideoDuration() / 1000;
            mRecorderOption.setVideoOutputPath(mVideoFilePath);
        }
    }

    @Override
    public void setMediaRecordListener(MediaRecordListener mediaRecorderListener) {
        mMediaRecordListener = mediaRecorderListener;
    }

    //判断录制时长是否小于最小录制时长
    private boolean isTooShort() {
        // Compares the second count directly with the option's minimum duration.
        return mRecordDuration < mRecorderOption.getMinVideoDuration();
    }

    @Override
    public boolean isFontCamera() {
        return mCameraType == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    /**
     * Opens the camera on first use with the current facing; returns null if opening failed.
     */
    private Camera getCamera() {
        if (mCamera == null) {
            openCamera(mCameraType);
        }
        return mCamera;
    }

    /**
     * prepare video record.
     * @return value to indicate the prepare result.
     */
    private int prepareVideoRecorder() {
        // Reuses one recorder by resetting it. The calls follow MediaRecorder's required order:
        // camera, sources, profile, limits, output file, orientation, preview display, prepare.
        // The max duration is the remaining budget, e.g. a maximum of 60 and 25 seconds already
        // recorded give 35000 ms, after which mOnInfoListener stops recording.
        if (mMediaRecorder == null) {
            mMediaRecorder = new MediaRecorder();
        } else {
            mMediaRecorder.reset();
        }
        mMediaRecorder.setOnInfoListener(mOnInfoListener);
        mMediaRecorder.setOnErrorListener(mOnErrorListener);

        Camera camera = getCamera();
        if (camera == null) {
            return RESULT_ERROR_CAMERA_NULL;
        }

        CamcorderProfile cp = getCamcorderProfile();
        if (cp == null) {
            return RESULT_ERROR_CAMERA_PROFILE_NULL;
        }

        //设置相机的预览分辨率
        Camera.Parameters parameters = camera.getParameters();

        // The preview size matches the profile frame size used for recording below.
        parameters.setPreviewSize(cp.videoFrameWidth, cp.videoFrameHeight);
        setBackCameraParam(parameters); //设置后置摄像头参数

        // Video stabilization is turned on only where the device reports support for it.
        if (parameters.isVideoStabilizationSupported()) {
            parameters.setVideoStabilization(true);
        }
        try {
            camera.setParameters(parameters);
            camera.cancelAutoFocus(); // 如果要实现连续的自动对焦，这一句必须加上
            // Unlocking hands the camera to MediaRecorder; it is locked back in
            // releaseMediaRecorder and in the task's retry path.
            camera.unlock();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "Camera.setParameters error");
            return RESULT_ERROR_CAMERA_PARAM;
        }

        if (mMediaRecorder != null) {
            try {
                mMediaRecorder.setCamera(camera);

                // Step 2: Set sources
                mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
                mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);

                // Step 3: Set a CamcorderProfile
                mMediaRecorder.setProfile(cp);

                //计算新的纯录制时长
                mMediaRecorder.setMaxDuration((mRecorderOption.getMaxVideoDuration() - mRecordDuration) * 1000);

                // The output path comes from the option, which resumeRecordMedia points at a fresh
                // timestamped file for each new segment.
                mVideoFilePath = mRecorderOption.getVideoOutputPath(mContext);
                mMediaRecorder.setOutputFile(mVideoFilePath);

                //后置为90
                int rotat = mCameraType == Camera.CameraInfo.CAMERA_FACING_BACK ? 90 : 270;
                // The hint is 90 degrees for the back camera and 270 for the front.
                mMediaRecorder.setOrientationHint(rotat);

            } catch (IllegalStateException e) {
                Log.e(TAG, "MediaRecorder configure error", e);
                return RESULT_ERROR_OTHER;
            }

            try {
                // The callback supplies the preview surface, which must be set before prepare.
                mCallback.onSetPreviewDisplay(mMediaRecorder);
                mMediaRecorder.prepare();
                return RESULT_OK;
            } catch (IOException e) {
                Log.e(TAG, "prepare error" + e.getMessage());
                return RESULT_ERROR_PREPARE;
            } catch (IllegalStateException e) {
                Log.e(TAG, "prepare error" + e.getMessage());
                return RESULT_ERROR_PREPARE;
            }
        }

        return RESULT_ERROR_PREPARE;
    }

    /**
     * 设置后置摄像头参数.
     * 注意：获取失败时不做设置
     * @param parameters {@link android.hardware.Camera.Parameters}.
     */
    private void setBackCameraParam(Camera.Parameters parameters) {
        // Settings are applied only for the back camera; focus becomes continuous video only when
        // the device lists that mode.
        if (!isFontCamera()) {
            List<String> focusModes = parameters.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO); // 每隔一段时间就会自动对焦
            }

            setFlashMode(parameters, mFlashMode);
        }
    }


    /**
     * 获取录制器的{@link CamcorderProfile}.
     * 注意，由于设备兼容性的问题，返回的可能是null
     * @return 返回{@link CamcorderProfile}
     */
    private CamcorderProfile getCamcorderProfile() {
        // Tries QUALITY_480P first, then HIGH when the option width exceeds 720 or LOW otherwise,
        // keeping the first profile obtained. For example, width 1280 tries 480P, then HIGH. An
        // exact option forces its own size and clamps its bit rate; otherwise the optimal preview
        // size and BIT_RATE are used. The result is cached until reset.
        if (mCamcorderProfile == null) {
            int[] qualityArray = new int[2];  //由于profile的兼容性的问题
            qualityArray[0] = CamcorderProfile.QUALITY_480P;
            qualityArray[1] = mRecorderOption.getVideoWidth() > 720 ? CamcorderProfile.QUALITY_HIGH : CamcorderProfile.QUALITY_LOW;
            int i = 0;
            do {
                try {
                    // The index advances even when get throws, so each quality is tried once.
                    mCamcorderProfile = CamcorderProfile.get(qualityArray[i++]);
                } catch(Exception e) {
                    e.printStackTrace();
                }
            } while (mCamcorderProfile == null && i < qualityArray.length);

            if (mCamcorderProfile == null) {
                return null;
            } else {
                if (mRecorderOption.isExactly()) {
                    mCamcorderProfile.videoFrameWidth = mRecorderOption.getVideoWidth();  //宽
                    mCamcorderProfile.videoFrameHeight = mRecorderOption.getVideoHeight();  //高
                    //码率，限制在192k到720k之间
                    int videoRate = mRecorderOption.getVideoBitRate();
                    // Clamps the bit rate, e.g. 1000000 becomes 720000 and 100000 becomes 192000.
                    if(videoRate > 720 * 1000){
                        mCamcorderProfile.videoBitRate = 720 * 1000;
                    } else if(videoRate < 192 * 1000){
                        mCamcorderProfile.videoBitRate = 192 * 1000;
                    } else{
                        mCamcorderProfile.videoBitRate = videoRate;
                    }
                } else {
                    Camera camera = getCamera();
                    if (camera == null) {
                        return null;
                    }

                    // The size is chosen once per opened camera, since openCamera clears
                    // mOptimalSize.
                    if (mOptimalSize == null) {
                        Camera.Parameters parameters = camera.getParameters();
                        List<Camera.Size> mSupportedPreviewSizes = parameters.getSupportedPreviewSizes();
                        // Drops sizes that failed earlier so a retry picks a different one.
                        if (!mExceptionSize.isEmpty()) {
                            for(Camera.Size size : mExceptionSize){
                                if (mSupportedPreviewSizes.contains(size)) {
                                    mSupportedPreviewSizes.remove(size);
                                }
                            }
                        }
                        mOptimalSize = CameraHelper.getOptimalPreviewSize(mSupportedPreviewSizes, mRecorderOption.getVideoWidth(), mRecorderOption.getVideoHeight());
                    }

                    if (mOptimalSize != null) {
                        mCamcorderProfile.videoFrameWidth = mOptimalSize.width; // 分辨率-宽
                        mCamcorderProfile.videoFrameHeight = mOptimalSize.height; // 分辨率-高
                    }
                }

                // The output is always MPEG-4, whichever branch set the size.
                mCamcorderProfile.fileFormat = MediaRecorder.OutputFormat.MPEG_4;
                if (!mRecorderOption.isExactly()) {
                    mCamcorderProfile.videoBitRate = BIT_RATE;
                }
            }
        }

        return mCamcorderProfile;
    }

    /**
     * 开启记时器
     * @param initTime 初始时间
     */
    private void startTimer(int initTime) {
        // Cancels any earlier timer, then starts counting from initTime. Ticks begin one period
        // after the start and run on the executor thread, so onRecordingUpdate is called off the
        // calling thread. For example, initTime 25 and a maximum of 60 report 26 through 60, then
        // stop incrementing.
        stopTimer();
        mRecordDuration = initTime;
        mSchedule = Executors.newSingleThreadScheduledExecutor();
        // 每隔x秒获取一次信息
        mSchedule.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "scheduleAtFixedRate run duration " + mRecordDuration);
                if (mRecordDuration < mRecorderOption.getMaxVideoDuration()) {
                    mRecordDuration += UPDATE_PERIOD;
                    mMediaRecordListener.onRecordingUpdate(mVideoFilePath, mRecordDuration);
                }
            }

        }, UPDATE_PERIOD, UPDATE_PERIOD, TimeUnit.SECONDS);
    }

    /**
     * 停止记时器
     */
    private void stopTimer() {
        // shutdown lets a tick already running finish; nulling the field makes the next startTimer
        // create a new executor.
        if (mSchedule != null && !mSchedule.isShutdown()) {
            Log.i(TAG, "shutdown " + mRecordDuration);
            mSchedule.shutdown();
            mSchedule = null;
        }
    }

    /**
     * 设置相机的方向
     * @param cameraType   相机的类型
     * @return 设置是否成功.
     */
    private boolean openCamera(int cameraType) {
        // Picks the first camera with the requested facing, falling back to id 0 when none
        // matches. Any open camera is released first, and the state drops to PREPARE if one was
        // open. Returns false if opening or orientation setup throws.
        int cameraId = 0;
        Camera.CameraInfo info = null;
        //get the first
        int cameraCount = Camera.getNumberOfCameras();
        for (int i = 0; i < cameraCount; i++) {
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == cameraType) {
                cameraId = i;
                info = cameraInfo;
                break;
            }
        }

        try {
            boolean previewing = mCamera != null;
            releaseCamera();
            if (previewing) {
                mRecordStatus = RECORD_STATE_PREPARE;
            }

            // The display orientation is applied to the new camera, and the cached preview size is
            // cleared because sizes differ between cameras.
            mCamera = Camera.open(cameraId);

            if (info == null) {
                info = new Camera.CameraInfo();
                Camera.getCameraInfo(cameraId, info);
            }

            CameraHelper.setCameraDisplayOrientation(StyleUtils.contextThemeWrapperToActivity(mContext), info, mCamera);
            mOptimalSize = null;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Prepares and starts the recorder off the main thread, with up to three attempts.
     */
    private class MediaPrepareTask extends AsyncTask<Void, Void, Boolean> {
        private static final int REPEAT_COUNT = 3;

        @Override
        protected Boolean doInBackground(Void... voids) {
            boolean isOK = false;
            int result;

            for (int i = 0; i < REPEAT_COUNT; i++) {
                result = prepareVideoRecorder();

                // Starting is attempted only after a successful prepare; a failure to start is
                // turned into RESULT_ERROR_START so it is retried.
                if(result == RESULT_OK){
                    try {
                        mMediaRecorder.start();
                        isOK = true;
                        break;
                    } catch (IllegalStateException e) {
                        result = RESULT_ERROR_START;
                        Log.e(TAG, "MediaRecorder.start()", e);
                    } catch (Exception e) {
                        e.printStackTrace();
                        result = RESULT_ERROR_START;
                        Log.e(TAG, "MediaRecorder.start() Exception :" + e.getMessage());
                    }
                }

                // On a prepare or start failure the size used is recorded as bad, the cached size
                // and profile are cleared, and the camera is relocked and released, so the next
                // attempt reopens the camera and chooses another size. Any other result ends the
                // loop.
                if (result == RESULT_ERROR_PREPARE || result == RESULT_ERROR_START) {
                    mExceptionSize.add(mOptimalSize);
                    mOptimalSize = null;
                    mCamcorderProfile = null;
                    //do the test it again
                    if (mCamera != null) {
                        try {
                            mCamera.stopPreview();
                            mCamera.lock();   // take camera access back from MediaRecorder
                        } catch (RuntimeException e) {
                            isOK = false;
                            Log.e(TAG, "mCamera.lock()", e);
                        }
                    }

                    releaseCamera();
                } else {
                    break;
                }
            }

            // After all attempts fail, the recorder is released so a later start builds a new one.
            if (!isOK) {
                releaseMediaRecorder();
            }
            return isOK;
        }

        @Override
        protected void onPostExecute(Boolean isOK) {
            // Runs on the main thread. An empty segment queue means a fresh recording timed from
            // 0; otherwise this is a resume and the timer continues from the paused total.
            if (isOK && !isCancelled()) {
                mRecordStatus = RECORD_STATE_RECORDING;

                if(mListToMerge.isEmpty()){
                    startTimer(0);
                }else{
                    startTimer(mRecordDuration);
                }
                mMediaRecordListener.onStart(mVideoFilePath);
            } else {
                // A failed start clears the pause flag, so a failed resume is no longer reported
                // as paused.
                isPause = false;
                mMediaRecordListener.onError(mVideoFilePath,
                        "prepareVideoRecorder error", null);
            }
        }
    }

    /**
     * 停止预览并释放相机.
     */
    @Override
    public void release() {
        // Stops the timer, then releases the recorder before the camera, because the recorder
        // relocks the camera while releasing.
        stopTimer();
        releaseMediaRecorder();
        releaseCamera();
    }

    @Override
    public boolean isRecording() {
        return mRecordStatus == RECORD_STATE_RECORDING;
    }

    @Override
    public boolean isRecorded() {
        return mRecordStatus == RECORD_STATE_RECORDED;
    }

    @Override
    public int getRecordDuration() {
        return mRecordDuration;
    }

    @Override
    public String getVideoFilePath() {
        return mVideoFilePath;
    }

    @Override
    public void setRecorderOption(RecorderOption recorderOption) {
        mRecorderOption = recorderOption;
    }

    @Override
    public boolean switchCamera() {
        // The new facing is stored only after the other camera opens. The profile is cleared so it
        // is rebuilt for that camera, and flash is set to off when switching to the back camera
        // before the preview is restarted.
        int cameraType = mCameraType == Camera.CameraInfo.CAMERA_FACING_FRONT ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
        boolean isSuccess = openCamera(cameraType);
        if (isSuccess) {
            mCamcorderProfile = null;  //重置profile
            mCameraType = cameraType;
            if (mCameraType == Camera.CameraInfo.CAMERA_FACING_BACK) { //前置摄像头默认就是OFF
                mFlashMode = Camera.Parameters.FLASH_MODE_OFF;
            }
            isSuccess = startCameraPreview();
        }
        return isSuccess;
    }

    @Override
    public int getRecordStatus() {
        return mRecordStatus;
    }

    @Override
    public String getFlashMode() {
        return mFlashMode;
    }

    @Override
    public void setFlashMode(String flashMode) {
        // The mode is stored even without an open camera and is applied the next time back-camera
        // parameters are set.
        mFlashMode = flashMode;
        if (mCamera != null) {
            try {
                Camera.Parameters p = mCamera.getParameters();
                setFlashMode(p, mFlashMode);
                try {
                    mCamera.setParameters(p);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, "setFlashMode ERROR");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setFlashModeEnable(boolean enable) {
        mFlashModeEnable = enable;
    }

    @Override
    public boolean isZoomEnable() {
        // Reports false when no camera is open.
        return mCamera != null ? mCamera.getParameters().isZoomSupported() : false;
    }

    /**
     * @param progress 0-100
     */
    @Override
    public void setZoomProgress(int progress) {
        // Maps progress 0 to 100 onto 0 to the maximum zoom with integer division, e.g. a maximum
        // of 30 and progress 50 give zoom 15. A maximum of 0 leaves the zoom unchanged.
        if (isZoomEnable()) {
            try {
                Camera.Parameters params = mCamera.getParameters();
                final int MAX = params.getMaxZoom();
                if(MAX != 0){
                    int zoom = (MAX * progress) / 100;
                    params.setZoom(zoom);
                    mCamera.setParameters(params);
                    Log.i(TAG, "-----------------MAX:" + MAX + "   params : " + zoom);
                }
            } catch (Exception e) {
                Log.e(TAG, "--------exception zoom");
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getZoomRatiosCount() {
        // Returns 0 when no camera is open or zoom is unsupported.
        int rs = 0;
        if (isZoomEnable()) {
            Camera.Parameters params = mCamera.getParameters();
            rs = params.getZoomRatios().size();
        }
        return rs;
    }

    @Override
    public void pauseRecordMedia() {
        // Queues the current segment, freezes the duration by stopping the timer, then stops and
        // releases the recorder and camera; resumeRecordMedia records the next segment to a new
        // file.
        isPause = true;
        if(!mListToMerge.contains(mVideoFilePath)){
            mListToMerge.add(mVideoFilePath);
        }
        stopTimer();
        if (mMediaRecorder != null) {
            mMediaRecorder.setOnErrorListener(null);
            if (mRecordStatus ==  RECORD_STATE_RECORDING) {
                try {
                    mMediaRecorder.stop();
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, "stopRecordMedia mMediaRecorder.stop() error");
                }
            }
        }

        mRecordStatus = RECORD_STATE_PAUSE;
        releaseMediaRecorder();
        if (mCamera != null) {
            mCamera.lock();
        }
        releaseCamera();

        mMediaRecordListener.onRecordingPause();
    }

    @Override
    public void resumeRecordMedia() {
        // Points the option at a new timestamped file and starts recording asynchronously, so
        // onRecordingResume fires before the recorder has actually started. The non-empty segment
        // queue makes the timer continue from the paused total.
        String curtime = DateUtil.getDateFormatString(System.currentTimeMillis(), "yyyyMMddHHmmss");
        if (!FileUtils.isFileExist(FilePathUtils.RECORD_VIDEO_PATH)) {
            FileUtils.makeDirs(FilePathUtils.RECORD_VIDEO_PATH);
        }
        mRecorderOption.setVideoOutputPath(FilePathUtils.RECORD_VIDEO_PATH + curtime + ".mp4");
        startRecordMedia();
        mMediaRecordListener.onRecordingResume();

        isPause = false;
    }

    @Override
    public boolean isPause() {
        return isPause;
    }

    /**
     * Resets and releases the recorder, then relocks the camera it had unlocked; a lock failure is
     * only logged.
     */
    private void releaseMediaRecorder() {
        if (mMediaRecorder != null) {
            mMediaRecorder.reset();
            mMediaRecorder.release();
            mMediaRecorder = null;

            try {
                if (mCamera != null) {
                    mCamera.lock();
                }
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
        }
    }

    private void releaseCamera() {
        if (mCamera != null) {

            // stopPreview is called only in the previewing and recording states; otherwise the
            // camera is released directly.
            if (mRecordStatus == RECORD_STATE_PREVIEWING || mRecordStatus == RECORD_STATE_RECORDING) {
                mCamera.stopPreview();
                isPreview = false;
            }

            mCamera.release();
            mCamera = null;
        }
    }


    /**
     * Implemented by the host: supplies the preview display to the recorder and may veto starting
     * the preview.
     */
    public interface Callback {
        void onSetPreviewDisplay(MediaRecorder mediaRecor);

        boolean onStartCameraPreview(RecorderOption recorderOption, Camera camera, boolean isFontCamera);
    }

    /**
     * Returns the profile's width and height, or null when no option is set or no profile could be
     * obtained; building the profile may open the camera.
     */
    public int[] getOptimalPreviewSize(){
        if(mRecorderOption != null){
            CamcorderProfile cp = getCamcorderProfile();
            if (cp != null) {
                return new int[]{cp.videoFrameWidth, cp.videoFrameHeight};
            }
        }
        return null;
    }

    private MediaRecorder.OnInfoListener mOnInfoListener = new MediaRecorder.OnInfoListener() {
        @Override
        public void onInfo(MediaRecorder mr, int what, int extra) {
            Log.i(TAG, "OnInfoListener what： " + what + " extra: " + extra);
            // Reaching the max duration set in prepareVideoRecorder stops and finalizes the
            // recording the same way a user stop does.
            if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                Log.i(TAG, "MAX_DURATION_REACHED");
                stopRecordMedia();
            }
        }
    };

    private MediaRecorder.OnErrorListener mOnErrorListener = new MediaRecorder.OnErrorListener() {
        @Override
        public void onError(MediaRecorder mr, int what, int extra) {
            // A recorder error cancels any pending prepare task, drops queued segments and the
            // pause state, and releases the recorder and camera before reporting the error code to
            // the listener.
            mMediaPrepareTask.cancel(true);
            isPause = false;
            mListToMerge.clear();
            mRecordStatus = RECORD_STATE_PREPARE;
            stopTimer();
            releaseMediaRecorder();
            if (mCamera != null) {
                mCamera.lock();
            }
            releaseCamera();
            mMediaRecordListener.onError(mVideoFilePath, "OnErrorListener Called, what=" + what, Integer.toString(extra));
        }
    };

}
