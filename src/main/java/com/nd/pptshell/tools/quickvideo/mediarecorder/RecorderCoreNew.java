/*
 * Runs a camera-backed video recording session on the legacy android.hardware.Camera and
 * MediaRecorder APIs. The owner supplies a RecorderOption and a MediaRecordListener, then calls
 * startCameraPreview, which opens the camera lazily and lets the Callback bind it to a surface.
 * startRecordMedia then configures the recorder on a background AsyncTask from a cached
 * CamcorderProfile, trying up to three times and dropping preview sizes that failed. While
 * recording, a one-second timer counts mRecordDuration and reports it to the listener. Stopping by
 * the user, reaching the maximum duration, or a recorder error tears down both recorder and camera
 * and reports to the listener. The status moves PREPARE, PREVIEWING, RECORDING, then RECORDED, or
 * back to PREPARE when the clip is too short or fails.
 */
package com.nd.pptshell.tools.quickvideo.mediarecorder;

import android.content.Context;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.Size;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;

import com.nd.pptshell.util.Log;
import com.nd.pptshell.tools.collection.DataAnalysisHelper;
import com.nd.pptshell.util.ConstantUtils;
import com.nd.pptshell.videoquick.bean.VideoInfo;
import com.nd.pptshell.videoquick.internal.MediaRecordListener;
import com.nd.pptshell.videoquick.internal.RecorderCommand;
import com.nd.pptshell.videoquick.internal.RecorderOption;
import com.nd.pptshell.videoquick.util.CameraHelper;
import com.nd.sdp.android.common.res.StyleUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class RecorderCoreNew implements RecorderCommand {

    /**
     * Timer period in seconds, and also the amount added to mRecordDuration on each tick, so the
     * duration is counted in whole seconds.
     */
    private static final int UPDATE_PERIOD = 1;
    private static final String TAG = "RecorderCore";

    /**
     * Values returned by getRecordStatus; PREPARE is also the state after a too-short, failed or
     * errored recording.
     */
    public static final int RECORD_STATE_PREPARE = 0;
    public static final int RECORD_STATE_PREVIEWING = 1;
    public static final int RECORD_STATE_RECORDING = 2;
    public static final int RECORD_STATE_RECORDED = 3;

    /**
     * Internal result codes of prepareVideoRecorder; MediaPrepareTask retries only on the PREPARE
     * and START codes, and any other negative code ends its attempt loop at once.
     */
    private static final int RESULT_OK = 0;
    private static final int RESULT_ERROR_CAMERA_NULL = -10;
    private static final int RESULT_ERROR_CAMERA_PROFILE_NULL = -11;
    private static final int RESULT_ERROR_CAMERA_PARAM = -12;
    private static final int RESULT_ERROR_PREPARE = -13;
    private static final int RESULT_ERROR_START = -14;

    private Context mContext;


    private RecorderOption mRecorderOption;
    private Camera mCamera;
    private CamcorderProfile mCamcorderProfile;
    /**
     * Preview size picked from the camera's supported sizes when not in exact mode; cached, and
     * cleared when a camera is opened or an attempt fails.
     */
    private Size mOptimalSize;

    /**
     * Supplied by the owner to bind camera and recorder to a display surface; onStartCameraPreview
     * returning false makes startCameraPreview return false before any parameter is set.
     */
    public interface Callback {
        void onSetPreviewDisplay(MediaRecorder mediaRecorder);

        boolean onStartCameraPreview(RecorderOption recorderOption, Camera camera, boolean isFrontCamera);
    }

    private Callback mCallback;


    /**
     * Android's back-facing constant is 0, which switchCamera and the orientation hint compare
     * against directly.
     */
    private int mCameraType = Camera.CameraInfo.CAMERA_FACING_BACK;

    private boolean mFlashModeEnable = false;
    private String  mFlashMode       = Parameters.FLASH_MODE_OFF;

    private int     mRecordStatus = RECORD_STATE_PREPARE;
    /**
     * Whether startPreview has run on the current camera, so releaseCamera knows to stop it and
     * startCameraPreview does not start it twice.
     */
    private boolean isPreview     = false;

    private MediaRecorder mMediaRecorder;

    /**
     * 4,800,000 bits per second, applied to the profile only outside exact mode.
     */
    private final int BIT_RATE = 4800 * 1000;

    private String                    mVideoFilePath;
    private MediaRecordListener       mMediaRecordListener;
    private ScheduledExecutorService  mSchedule;
    /**
     * Whole seconds, raised by the timer and compared against the option's minimum duration.
     */
    private int                       mRecordDuration;
    /**
     * Kept so startRecordMedia can ignore calls while a preparation is still running.
     */
    private RecorderCoreNew.MediaPrepareTask mMediaPrepareTask;

    /**
     * Preview sizes whose prepare or start failed; they are removed from the candidate list before
     * a size is chosen, and this class only ever adds to the list.
     */
    private List<Size> mExceptionSize = new ArrayList<>();

    /**
     * Both arguments are checked after assignment, so a null either way throws
     * IllegalArgumentException.
     */
    public RecorderCoreNew(Context context, Callback callback) {
        mContext = context;
        mCallback = callback;
        if (mContext == null || mCallback == null) {
            throw new IllegalArgumentException("Context 和 Callback 参数不能为空");
        }
    }

    @Override
    public boolean startCameraPreview() {
        // Opens the camera on first use with the current facing; null if opening failed.
        Camera  camera = getCamera();
        boolean result = false;

        if (!mCallback.onStartCameraPreview(mRecorderOption, getCamera(), isFontCamera())) {
            Log.e(TAG, "startCameraPreview onStartCameraPreview false");
            return false;
        }
        // A null profile, camera or option fails inside this block and is caught, so the method
        // returns false instead of throwing.
        try {
            Parameters param = mCamera.getParameters();
            setBackCameraParam(param);
            CamcorderProfile camcorderProfile = getCamcorderProfile();
            param.setPreviewSize(camcorderProfile.videoFrameWidth, camcorderProfile
                    .videoFrameHeight);
            mCamera.setParameters(param);
        } catch (Exception e) {
            Log.e(TAG, "startCameraPreview Camera.setParameters error");
            return false;
        }

        // Preview is only started once per camera, but the flag and state are set on every
        // successful call.
        if (camera != null && !isPreview) {
            camera.startPreview();
        }
        isPreview = true;
        mRecordStatus = RECORD_STATE_PREVIEWING;
        result = true;

        return result;
    }

    /**
     * Applies the mode only when flash is enabled and the back camera is in use; the public
     * setFlashMode stores the mode regardless.
     */
    private void setFlashMode(Parameters parameters, String flashMode) {
        if (parameters != null && mFlashModeEnable && !isFontCamera()) {
            parameters.setFlashMode(flashMode);
        }
    }

    @Override
    public void startRecordMedia() {
        // A second call while the task is running is ignored; the result arrives through the
        // listener from onPostExecute.
        if (mMediaPrepareTask == null || mMediaPrepareTask.getStatus() !=
                AsyncTask.Status.RUNNING) {
            mMediaPrepareTask = new MediaPrepareTask();
            mMediaPrepareTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    public void stopRecordMedia() {
        // The timer stops first so the duration used by isTooShort is frozen.
        stopTimer();
        if (mMediaRecorder != null) {
            // Clearing the error listener keeps a failure during stop() from running the error
            // teardown and onError as well as onStop.
            mMediaRecorder.setOnErrorListener(null);
            if (mRecordStatus == RECORD_STATE_RECORDING) {
                try {
                    mMediaRecorder.stop();
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, "stopRecordMedia mMediaRecorder.stop() error");
                }
            }
        }
        // Example: minimum 3 seconds and a duration of 2 makes isTooShort true, the status goes to
        // PREPARE and onStop gets true.
        boolean isTooShort = isTooShort();

        if (mRecordStatus == RECORD_STATE_RECORDING && !isTooShort) {
            mRecordStatus = RECORD_STATE_RECORDED;
        } else {
            mRecordStatus = RECORD_STATE_PREPARE;
        }
        // The camera is closed after every stop, so the next preview reopens it through getCamera.
        // The listener must be set before this point.
        releaseMediaRecorder();
        if (mCamera != null) {
            mCamera.lock();
        }
        releaseCamera();
        mMediaRecordListener.onStop(mVideoFilePath, isTooShort);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Only these fields come back; the camera itself is reopened lazily with the restored
        // facing, and the keys must match onSaveInstanceState.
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
        if (videoInfo != null) {
            // Marks an existing clip as recorded; the duration comes in milliseconds and integer
            // division drops the rest, so 5900 becomes 5. Needs mRecorderOption set first.
            mRecordStatus = RECORD_STATE_RECORDED;
            mVideoFilePath = videoInfo.getVideoFilePath();
            mRecordDuration = videoInfo.getVideoDuration() / 1000;
            mRecorderOption.setVideoOutputPath(mVideoFilePath);
        }
    }

    @Override
    public void setMediaRecordListener(MediaRecordListener mediaRecordListener) {
        mMediaRecordListener = mediaRecordListener;
    }

    private boolean isTooShort() {
        // Compares whole seconds; a duration equal to the minimum is not too short.
        return mRecordDuration < mRecorderOption.getMinVideoDuration();
    }

    @Override
    public boolean isFontCamera() {
        return mCameraType == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    private Camera getCamera() {
        // openCamera catches its own failures, so on failure mCamera stays null and null is
        // returned.
        if (mCamera == null) {
            openCamera(mCameraType);
        }
        return mCamera;
    }

    /**
     * Configures the recorder in the order MediaRecorder needs: camera and sources before the
     * profile, output file, surface, then prepare(). Returns one of the RESULT codes.
     */
    private int prepareVideoRecorder() {
        if (mMediaRecorder == null) {
            mMediaRecorder = new MediaRecorder();
        } else {
            // reset returns a reused recorder to its idle state so a retry can configure it again.
            mMediaRecorder.reset();
        }

        // Set on every attempt because stopRecordMedia clears the error listener.
        mMediaRecorder.setOnInfoListener(mOnInfoListener);
        mMediaRecorder.setOnErrorListener(mOnErrorListener);

        Camera camera = getCamera();
        if (camera == null) {
            return RESULT_ERROR_CAMERA_NULL;
        }

        // May be cached from an earlier attempt; MediaPrepareTask clears it after a failure so
        // another size gets chosen.
        CamcorderProfile camcorderProfile = getCamcorderProfile();

        if (camcorderProfile == null) {
            return RESULT_ERROR_CAMERA_PROFILE_NULL;
        }

        Parameters param = camera.getParameters();
        param.setPreviewSize(camcorderProfile.videoFrameWidth, camcorderProfile.videoFrameHeight);
        setBackCameraParam(param);
        // Stabilization is turned on only when the camera reports support for it.
        if (param.isVideoStabilizationSupported()) {
            param.setVideoStabilization(true);
        }

        try {
            camera.setParameters(param);
            // unlock hands the camera to MediaRecorder; a failure here returns CAMERA_PARAM, which
            // the task does not retry.
            camera.cancelAutoFocus();
            camera.unlock();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "Camera.setParameters error");
            return RESULT_ERROR_CAMERA_PARAM;
        }

        if (mMediaRecorder != null) {
            mMediaRecorder.setCamera(camera);
            mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setProfile(camcorderProfile);
            // Seconds become milliseconds, e.g. 60 gives 60000; reaching it fires mOnInfoListener,
            // which stops the recording.
            mMediaRecorder.setMaxDuration(mRecorderOption.getMaxVideoDuration() * 1000);
            // Read on every attempt, so mVideoFilePath always names the file of the latest
            // attempt.
            mVideoFilePath = mRecorderOption.getVideoOutputPath(mContext);
            mMediaRecorder.setOutputFile(mVideoFilePath);
            // 90 degrees for the back camera (0), 270 for the front.
            mMediaRecorder.setOrientationHint(mCameraType == 0 ? 90 : 270);
            try {
                // The surface has to be set before prepare(), so the callback runs first.
                mCallback.onSetPreviewDisplay(mMediaRecorder);
                mMediaRecorder.prepare();
                return RESULT_OK;
            } catch (IOException e) {
                e.printStackTrace();
                Log.e(TAG, "prepare error" + e.getMessage());
                return RESULT_ERROR_PREPARE;
            }
        }

        return RESULT_ERROR_PREPARE;
    }

    private void setBackCameraParam(Camera.Parameters param) {
        // Only the back camera gets continuous-video focus (when supported) and the stored flash
        // mode.
        if (!isFontCamera()) {
            List<String> focusModes = param.getSupportedFocusModes();
            if (focusModes != null) {
                if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                    // 现在是连续对焦
                    param.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                }
            }
            setFlashMode(param, mFlashMode);
        }
    }

    /**
     * Builds the profile once and caches it. Candidates are 480P first, then HIGH if the requested
     * width is over 720, else LOW. With width 1280 it tries 480P, then HIGH. Exceptions for
     * unsupported qualities are swallowed.
     */
    private CamcorderProfile getCamcorderProfile() {
        if (mCamcorderProfile == null) {
            int[] allQulitys = {
                    CamcorderProfile.QUALITY_480P,
                    mRecorderOption.getVideoWidth() > 720 ?
                            CamcorderProfile.QUALITY_HIGH : CamcorderProfile.QUALITY_LOW,
            };

            int tryCount = 0;

            do {
                try {
                    // The post-increment moves to the next candidate even when get throws, so the
                    // loop always ends after the last one.
                    mCamcorderProfile = CamcorderProfile.get(allQulitys[tryCount++]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } while (mCamcorderProfile == null && tryCount < allQulitys.length);

            if (mCamcorderProfile == null) {
                return null;
            }

            // Exact mode uses the requested size as is and clamps the bitrate to 192000 to 720000;
            // 1,000,000 becomes 720,000 and 100,000 becomes 192,000.
            if (mRecorderOption.isExactly()) {
                mCamcorderProfile.videoFrameWidth = mRecorderOption.getVideoWidth();
                mCamcorderProfile.videoFrameHeight = mRecorderOption.getVideoHeight();
                int videoBitRate = mRecorderOption.getVideoBitRate();
                if (videoBitRate > 720000) {
                    mCamcorderProfile.videoBitRate = 720000;
                } else if (videoBitRate < 192000) {
                    mCamcorderProfile.videoBitRate = 192000;
                } else {
                    mCamcorderProfile.videoBitRate = videoBitRate;
                }

            } else {
                // May open the camera as a side effect.
                Camera camera = getCamera();
                if (camera == null) {
                    return null;
                }

                if (mOptimalSize == null) {
                    Parameters param = camera.getParameters();
                    List<Size> mSupportedPreviewSizes = param.getSupportedPreviewSizes();
                    if (!mExceptionSize.isEmpty()) {
                        for (Size size : mExceptionSize) {
                            // Camera.Size compares by width and height, so a failed size recorded
                            // from an earlier camera instance still matches here.
                            if (mSupportedPreviewSizes.contains(size)) {
                                mSupportedPreviewSizes.remove(size);
                            }
                        }
                    }

                    mOptimalSize =
                            CameraHelper.getOptimalPreviewSize(mSupportedPreviewSizes,
                                                               mRecorderOption.getVideoWidth(),
                                                               mRecorderOption.getVideoHeight());
                }

                // If no size was found, the profile keeps the dimensions of its quality level.
                if (mOptimalSize != null) {
                    mCamcorderProfile.videoFrameWidth = mOptimalSize.width;
                    mCamcorderProfile.videoFrameHeight = mOptimalSize.height;
                }
            }

            mCamcorderProfile.fileFormat = MediaRecorder.OutputFormat.MPEG_4;
            // Every cached profile ends up as MPEG-4, and outside exact mode at BIT_RATE (4,800,000 bps).
            if (!mRecorderOption.isExactly()) {
                mCamcorderProfile.videoBitRate = BIT_RATE;
            }
        }

        return mCamcorderProfile;
    }

    /**
     * Reaching the maximum duration stops just like a user stop, then logs an auto-complete
     * analytics event.
     */
    private MediaRecorder.OnInfoListener mOnInfoListener = new MediaRecorder.OnInfoListener() {
        @Override
        public void onInfo(MediaRecorder mr, int what, int extra) {
            if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                stopRecordMedia();
                DataAnalysisHelper.getInstance().eventQvAutoCompleteRecord(ConstantUtils.PPT_PLAY_STATUS);
            }
        }
    };

    /**
     * Same teardown as stopRecordMedia but without calling stop(); the status always goes to
     * PREPARE, and what and extra are passed to the listener as text.
     */
    private MediaRecorder.OnErrorListener mOnErrorListener = new MediaRecorder.OnErrorListener() {
        @Override
        public void onError(MediaRecorder mr, int what, int extra) {
            mRecordStatus = RECORD_STATE_PREPARE;
            stopTimer();
            releaseMediaRecorder();
            if (mCamera != null) {
                mCamera.lock();
            }
            releaseCamera();
            mMediaRecordListener.onError(mVideoFilePath
                    , "OnErrorListener Called, what=" + what, Integer.toString(extra));
        }
    };

    /**
     * Resets the duration to 0 and starts a new executor; the first tick comes after 1 second, so
     * after three ticks the duration is 3. Ticks and onRecordingUpdate run on the executor thread.
     */
    private void startTimer() {
        stopTimer();

        mRecordDuration = 0;
        mSchedule = Executors.newSingleThreadScheduledExecutor();
        mSchedule.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                mRecordDuration = mRecordDuration + UPDATE_PERIOD;
                mMediaRecordListener.onRecordingUpdate(mVideoFilePath, mRecordDuration);
            }
        }, 1, UPDATE_PERIOD, TimeUnit.SECONDS);
    }

    private void stopTimer() {
        if (mSchedule != null && !mSchedule.isShutdown()) {
            // Nulling the field lets the next startTimer create a fresh executor.
            mSchedule.shutdown();
            mSchedule = null;
        }
    }


    /**
     * Picks the first camera with the wanted facing; if none matches, cameraId stays 0 and that
     * camera is opened with its info fetched below. Returns false if anything throws.
     */
    private boolean openCamera(int cameraType) {
        boolean result = true;
        int cameraCount = 0;
        int cameraId = 0;
        Camera.CameraInfo cameraInfo = null;
        cameraCount = Camera.getNumberOfCameras();
        for (int camIdx = 0; camIdx < cameraCount; camIdx++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(camIdx, info);
            if (info.facing == cameraType) {
                cameraId = camIdx;
                cameraInfo = info;
                break;
            }
        }


        try {
            // Any camera already open is released first, and the status drops back to PREPARE.
            boolean needResetState = false;
            if (mCamera != null) {
                needResetState = true;
            }
            releaseCamera();
            if (needResetState) {
                mRecordStatus = RECORD_STATE_PREPARE;
            }
            mCamera = Camera.open(cameraId);
            if (cameraInfo == null) {
                cameraInfo = new Camera.CameraInfo();
                Camera.getCameraInfo(cameraId, cameraInfo);
            }

            CameraHelper.setCameraDisplayOrientation(StyleUtils.contextThemeWrapperToActivity(mContext),
                    cameraInfo, mCamera);
            // Cleared so the preview size is chosen again for this camera.
            mOptimalSize = null;
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    @Override
    public void release() {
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
    public void setRecorderOption(RecorderOption option) {
        mRecorderOption = option;
    }

    /**
     * Opens the other camera first and commits the new facing only on success; the profile is
     * cleared so it is rebuilt for the new camera.
     */
    @Override
    public boolean switchCamera() {
        int newCameraType = mCameraType == 0 ?
                Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;

        boolean result = openCamera(newCameraType);
        if (result) {
            mCamcorderProfile = null;
            mCameraType = newCameraType;
            // Switching to the back camera turns the flash off.
            if (mCameraType == 0) {
                mFlashMode = Parameters.FLASH_MODE_OFF;
            }
            return startCameraPreview();
        }
        return false;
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
    public void setFlashMode(String mode) {
        // The mode is stored even with no open camera, so the next preview applies it; errors here
        // are logged and swallowed.
        mFlashMode = mode;
        if (null == mCamera) {
            return;
        }
        try {
            Camera.Parameters param = mCamera.getParameters();
            setFlashMode(param, mFlashMode);
            try {
                mCamera.setParameters(param);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "setFlashMode ERROR");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void setFlashModeEnable(boolean enable) {
        mFlashModeEnable = enable;
    }

    @Override
    public boolean isZoomEnable() {
        return mCamera != null && mCamera.getParameters().isZoomSupported();
    }

    @Override
    public void setZoomProgress(int progress) {
        if (isZoomEnable()) {
            try {
                Camera.Parameters param;
                param = mCamera.getParameters();
                int max = param.getMaxZoom();
                if (max != 0) {
                    // Maps 0 to 100 linearly onto the zoom range with integer division: progress
                    // 50 with max 30 gives 15; progress 33 with max 30 gives 9.
                    int params = progress * max / 100;
                    param.setZoom(params);
                    mCamera.setParameters(param);
                    Log.i(TAG, "-----------------MAX:" + max + "   params : " + params);
                }
            } catch (Exception e) {
                Log.e(TAG, "--------exception zoom");
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getZoomRatiosCount() {
        // 0 when no camera is open or zoom is unsupported.
        if (isZoomEnable()) {
            Camera.Parameters param = mCamera.getParameters();
            return param.getZoomRatios().size();
        } else {
            return 0;
        }
    }

    @Override
    public void pauseRecordMedia() {
        // Pause exists only from API 24; on older devices the call does nothing and the timer
        // keeps running.
        if (mMediaRecorder != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mMediaRecorder.pause();
            stopTimer();
        }
    }

    @Override
    public void resumeRecordMedia() {
        if (mMediaRecorder != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mMediaRecorder.resume();
            if (mRecordStatus == RECORD_STATE_RECORDING) {
                // startTimer zeroes the duration, so it is saved and put back; paused at 12, the
                // next tick reports 13.
                int duration = mRecordDuration;
                startTimer();
                mRecordDuration = duration;
            }
        }
    }

    @Override
    public boolean isPause() {
        return false;
    }

    /**
     * After releasing the recorder the camera is locked back so this class can use and release it;
     * lock errors are only logged.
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
            // Preview is stopped only if it was started; the camera is always released and nulled.
            if (isPreview) {
                try {
                    mCamera.stopPreview();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                isPreview = false;
            }
            mCamera.release();
            mCamera = null;
        }
    }

    /**
     * Runs up to three prepare-and-start attempts off the main thread; onPostExecute runs on the
     * main thread and sets the status.
     */
    private class MediaPrepareTask extends AsyncTask<Void, Void, Boolean> {

        private static final int REPEAT_COUNT = 3;

        @Override
        protected Boolean doInBackground(Void... voids) {
            boolean result = false;

            for (int repeatCount = 0; repeatCount < REPEAT_COUNT; repeatCount++) {
                int state = prepareVideoRecorder();

                if (state == RESULT_OK) {
                    try {
                        mMediaRecorder.start();
                        result = true;
                        break;
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                        state = RESULT_ERROR_START;
                        Log.e(TAG, "MediaRecorder.start() IllegalStateException:" + e.getMessage());

                    } catch (Exception e) {
                        e.printStackTrace();
                        state = RESULT_ERROR_START;
                        Log.e(TAG, "MediaRecorder.start() Exception :" + e.getMessage());
                    }
                }

                // Only prepare or start failures are retried; camera, profile or parameter
                // failures end the loop.
                if (state == RESULT_ERROR_PREPARE ||
                        state == RESULT_ERROR_START) {
                    // retry without the preview size that just failed
                    mExceptionSize.add(mOptimalSize);
                    // With both caches cleared and the camera released, the next attempt reopens
                    // the camera and picks a size not in mExceptionSize.
                    mOptimalSize = null;
                    mCamcorderProfile = null;
                    if (mCamera != null) {
                        try {
                            mCamera.stopPreview();
                            mCamera.lock();
                        } catch (RuntimeException e) {
                            result = false;
                            Log.e(TAG, "mCamera.lock()", e);
                        }
                    }

                    releaseCamera();
                } else {
                    break;
                }
            }
            if (!result) {
                // Releasing on failure makes the next startRecordMedia build a fresh recorder.
                releaseMediaRecorder();
            }
            return result;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (!result) {
                mMediaRecordListener.onError(mVideoFilePath, "prepareVideoRecorder error", null);
            } else {
                // RECORDING is set only here, after start() succeeded, and the timer starts from
                // 0.
                mRecordStatus = RECORD_STATE_RECORDING;
                startTimer();
                mMediaRecordListener.onStart(mVideoFilePath);
            }
        }
    }

    /**
     * Width and height of the profile that recording would use, or null without an option or
     * profile; may open the camera as a side effect.
     */
    public int[] getOptimalPreviewSize() {
        if (mRecorderOption == null) {
            return null;
        }

        CamcorderProfile camcorderProfile = getCamcorderProfile();
        if (camcorderProfile != null) {
            return new int[]{camcorderProfile.videoFrameWidth, camcorderProfile.videoFrameHeight};
        }
        return null;
    }

}
