/*
 * Drives an android.hardware.Camera and a MediaRecorder to preview and record video, and tracks
 * progress in mRecordStatus (prepare, previewing, recording, recorded). A caller sets a
 * RecorderOption and a MediaRecordListener, then calls startCameraPreview and then
 * startRecordMedia. startRecordMedia prepares and starts the recorder on a background AsyncTask,
 * making up to three attempts and dropping a failing preview size after each one. On success the
 * state becomes recording, a one-second timer starts and onStart fires. stopRecordMedia, which
 * also runs when the maximum duration is reached, frees the recorder and camera and calls onStop
 * with a cancel flag when the clip is shorter than the minimum.
 */
package com.nd.pptshell.videoquick.internal;

import android.content.Context;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.Size;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.media.MediaRecorder.OnErrorListener;
import android.media.MediaRecorder.OnInfoListener;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.nd.pptshell.videoquick.bean.VideoInfo;
import com.nd.pptshell.videoquick.util.CameraHelper;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class RecorderCore implements RecorderCommand {

    private static final String TAG = "RecorderCore";

    private static final int UPDATE_PERIOD = 1; // 更新间隔 , 单位：秒

    /**
     * Result codes of prepareVideoRecorder and MediaPrepareTask. Only RESULT_ERROR_PREPARE and
     * RESULT_ERROR_START lead to another attempt with a different size; the other error codes end
     * the attempts at once.
     */
    private static final int RESULT_ERROR_CAMERA_NULL = -10;
    private static final int RESULT_ERROR_CAMERA_PROFILE_NULL = -11;
    private static final int RESULT_ERROR_CAMERA_PARAM = -12;
    private static final int RESULT_ERROR_PREPARE = -13;
    private static final int RESULT_ERROR_START = -14;
    private static final int RESULT_OK = 0;
    /**
     * 768 * 1024 = 786432 bits per second. This rate is used only when the option is not exact; in
     * exact mode the caller's own rate is clamped instead.
     */
    private final int BIT_RATE = 768 * 1024;

    /**
     * Must be set through setRecorderOption before any preview or recording, because isTooShort,
     * setVideoInfo, prepareVideoRecorder and getCamcorderProfile read it without a null check.
     */
    private RecorderOption mRecorderOption;

    private Context mContext;
    /**
     * Never null; the constructor rejects null.
     */
    private Callback mCallback;

    /**
     * Back camera by default. switchCamera changes it only after the new camera opens, and the
     * value is saved and restored through the Bundle.
     */
    private int mCameraType = CameraInfo.CAMERA_FACING_BACK;
    private MediaRecorder mMediaRecorder;
    private Camera mCamera;
    /**
     * Cached by getCamcorderProfile and set back to null on a camera switch or a failed attempt,
     * so the next call rebuilds it for the current camera and size.
     */
    private CamcorderProfile mCamcorderProfile;
    /**
     * While false, the private setFlashMode leaves the camera's flash setting untouched, whatever
     * mFlashMode holds.
     */
    private boolean mFlashModeEnable = false;
    private String mFlashMode = Camera.Parameters.FLASH_MODE_OFF;
    /**
     * Created anew by each startTimer call and set to null by stopTimer.
     */
    private ScheduledExecutorService mSchedule; // 使用ScheduledExecutorService计时，不会有误差
    private MediaRecordListener mMediaRecordListener;
    private MediaPrepareTask mMediaPrepareTask;
    /**
     * Values stored in mRecordStatus. releaseCamera calls stopPreview only in the previewing and
     * recording states.
     */
    public static final int RECORD_STATE_PREPARE = 0;
    public static final int RECORD_STATE_PREVIEWING = 1;
    public static final int RECORD_STATE_RECORDING = 2;
    public static final int RECORD_STATE_RECORDED = 3;
    private int mRecordStatus = RECORD_STATE_PREPARE;
    /**
     * Elapsed recording time in whole seconds. The timer advances it, and isTooShort compares it
     * with the option's minimum.
     */
    private int mRecordDuration;
    private String mVideoFilePath;

    /**
     * Preview size chosen in non-exact mode. It is cleared whenever a camera opens or an attempt
     * fails, so the size is chosen again.
     */
    private Size mOptimalSize;
    /**
     * Sizes whose prepare or start failed. They are removed from the supported list before the
     * next size is chosen, and they stay listed for the life of this object.
     */
    private List<Size> mExceptionSize = new ArrayList<>();

    public RecorderCore(Context context, Callback callback) {
        mContext = context;
        mCallback = callback;
        if (mContext == null || mCallback == null) {
            throw new IllegalArgumentException("Context 和 Callback 参数不能为空");
        }
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Opens the camera if needed and lets the callback refuse the preview. It then applies
     * back-camera focus and flash, sets the profile's frame size as the preview size, starts the
     * preview and marks the state as previewing. It returns false if the callback refuses or if
     * anything inside the try throws, including when no camera or no profile could be obtained.
     */
    @Override
    public boolean startCameraPreview() {
        boolean retVal = true;
        Camera camera = getCamera();
        // getCamera is called again here but returns the instance cached just above, so the
        // callback receives the same camera.
        if (!mCallback.onStartCameraPreview(mRecorderOption, getCamera(), isFontCamera())) {
            Log.e(TAG, "startCameraPreview onStartCameraPreview false");
            return false;
        }
        if (retVal) {
            try {
                Parameters param = mCamera.getParameters();
                setBackCameraParam(param);
                CamcorderProfile profile = getCamcorderProfile();
                param.setPreviewSize(profile.videoFrameWidth, profile.videoFrameHeight);
                mCamera.setParameters(param);
            } catch (Exception e) {
                Log.e(TAG, "startCameraPreview Camera.setParameters error");
                return false;
            }
            camera.startPreview();
            // The state must say previewing so that a later releaseCamera stops this preview
            // before it releases the camera.
            mRecordStatus = RECORD_STATE_PREVIEWING;
            retVal = true;
        }
        return retVal;
    }

    /**
     * Sets the flash only when flash is enabled and the back camera is active. Null parameters and
     * the front camera are skipped without notice.
     */
    private void setFlashMode(Camera.Parameters parameters, String flashMode) {
        if (parameters == null) {
            return;
        }
        if (!mFlashModeEnable) {
            return;
        }
        if (isFontCamera()) {
            return;
        }
        parameters.setFlashMode(flashMode);
    }

    /**
     * Starts a new MediaPrepareTask on the shared thread pool unless one is still running, so
     * repeated calls during preparation do not start a second recorder. The outcome arrives later
     * through onStart or onError on the main thread.
     */
    @Override
    public void startRecordMedia() {
        if (mMediaPrepareTask == null || mMediaPrepareTask.getStatus() != AsyncTask.Status.RUNNING) {
            mMediaPrepareTask = new MediaPrepareTask();
            mMediaPrepareTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Stops the timer first so the duration is frozen, and stops the recorder only if it was
     * actually recording. It then picks the final state, frees the recorder and camera, and
     * reports onStop. For example, with a 3-second minimum, a 2-second clip gives isCancel true
     * and state prepare, while a 5-second clip gives false and state recorded.
     * mMediaRecordListener must already be set.
     */
    @Override
    public void stopRecordMedia() {
        stopTimer();
        if (mMediaRecorder != null) {
            // Clearing the error listener first keeps errors raised during stop from reaching
            // mOnErrorListener's release path.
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
        boolean isCancel = isTooShort();
        // The state is changed before releaseCamera runs, so neither the recorded nor the prepare
        // value makes releaseCamera call stopPreview.
        if (mRecordStatus == RECORD_STATE_RECORDING && !isCancel) {
            mRecordStatus = RECORD_STATE_RECORDED;
        }
        else {
            mRecordStatus = RECORD_STATE_PREPARE;
        }
        releaseMediaRecorder();
        // Relocks the camera that prepareVideoRecorder unlocked for MediaRecorder before the
        // camera is released.
        if (mCamera != null) {
            mCamera.lock();
        }
        releaseCamera();
        mMediaRecordListener.onStop(mVideoFilePath, isCancel);
    }

    /**
     * Reads the keys written by onSaveInstanceState. A missing key yields 0 or null, and 0 is both
     * CAMERA_FACING_BACK and RECORD_STATE_PREPARE.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mCameraType = savedInstanceState.getInt("CameraType");
            mFlashMode = savedInstanceState.getString("FlashMode");
            mRecordStatus = savedInstanceState.getInt("RecordStatus");
            mVideoFilePath = savedInstanceState.getString("VideoFilePath");
            mRecordDuration = savedInstanceState.getInt("RecordDuration");
        }
    }

    /**
     * Only plain values are saved. The camera and recorder are not saved and must be reopened
     * after a restore.
     */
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

    /**
     * Treats an existing video as already recorded. It copies the path, converts the duration from
     * milliseconds to whole seconds, and sets the path as the option's output path, so
     * setRecorderOption must come first.
     */
    @Override
    public void setVideoInfo(VideoInfo videoInfo) {
        if (videoInfo != null) {
            mRecordStatus = RECORD_STATE_RECORDED;
            mVideoFilePath = videoInfo.getVideoFilePath();
            mRecordDuration = videoInfo.getVideoDuration() / 1000;
            mRecorderOption.setVideoOutputPath(mVideoFilePath);
        }
    }

    @Override
    public void setMediaRecordListener(MediaRecordListener listener) {
        mMediaRecordListener = listener;
    }

    /**
     * A recording stopped before the first timer tick counts as 0 seconds, so any minimum above 0
     * marks it as a cancel.
     */
    private boolean isTooShort() {
        return mRecordDuration < mRecorderOption.getMinVideoDuration();
    }

    @Override
    public boolean isFontCamera() {
        return mCameraType == CameraInfo.CAMERA_FACING_FRONT;
    }

    /**
     * Opens the camera of the current type on first use. It returns null if opening failed.
     */
    private Camera getCamera() {
        if (mCamera == null) {
            openCamera(mCameraType);
        }
        return mCamera;
    }

    /**
     * When MediaRecorder reaches the maximum duration set in prepareVideoRecorder, this takes the
     * normal stop path so the listener still gets onStop.
     */
    private OnInfoListener mOnInfoListener = new OnInfoListener() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onInfo(MediaRecorder mr, int what, int extra) {
            if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                stopRecordMedia();
            }
        }
    };

    private OnErrorListener mOnErrorListener = new OnErrorListener() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        // Error path. It resets the state to prepare, stops the timer, and frees the recorder and
        // camera as stopRecordMedia does, but without calling stop. It then passes both error
        // codes to the listener as text. Because the state becomes prepare first, releaseCamera
        // does not call stopPreview.
        @Override
        public void onError(MediaRecorder mr, int what, int extra) {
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

    /**
     * Brings the recorder to a prepared state. It creates or resets the recorder, gets the camera
     * and profile, applies preview size, focus, flash and stabilization, and unlocks the camera
     * for the recorder. It then sets the sources, profile, maximum duration, output file and
     * orientation, and calls prepare. It returns RESULT_OK or one of the error codes, and the
     * error codes drive the retry loop in MediaPrepareTask.
     */
    private int prepareVideoRecorder() {
        int result = RESULT_OK;

        if (mMediaRecorder == null) {
            mMediaRecorder = new MediaRecorder();
        }
        else {
            mMediaRecorder.reset();
        }

        mMediaRecorder.setOnInfoListener(mOnInfoListener);
        mMediaRecorder.setOnErrorListener(mOnErrorListener);
        Camera camera = getCamera();
        if (camera == null) {
            return RESULT_ERROR_CAMERA_NULL;
        }
        CamcorderProfile profile = getCamcorderProfile();
        if (profile == null) {
            return RESULT_ERROR_CAMERA_PROFILE_NULL;
        }
        Camera.Parameters param = camera.getParameters();
        param.setPreviewSize(profile.videoFrameWidth, profile.videoFrameHeight);
        setBackCameraParam(param);

        if (param.isVideoStabilizationSupported()) {
            param.setVideoStabilization(true);
        }
        try {
            // unlock hands the camera to MediaRecorder, so it comes only after the parameters have
            // been applied. Failures here return RESULT_ERROR_CAMERA_PARAM, which does not lead to
            // a retry.
            camera.setParameters(param);
            camera.cancelAutoFocus();
            camera.unlock();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "Camera.setParameters error");
            return RESULT_ERROR_CAMERA_PARAM;
        }

        mMediaRecorder.setCamera(camera);

        mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);

        mMediaRecorder.setProfile(profile);

        // The option gives seconds and MediaRecorder takes milliseconds, so 60 becomes 60000.
        // Reaching the limit fires mOnInfoListener.
        mMediaRecorder.setMaxDuration(mRecorderOption.getMaxVideoDuration() * 1000);

        // The output path is fetched again on every attempt and kept for the listener callbacks.
        mVideoFilePath = mRecorderOption.getVideoOutputPath(mContext);
        mMediaRecorder.setOutputFile(mVideoFilePath);

        // Rotation written into the file: 90 for the back camera and 270 for the front camera.
        int degree = 90;
        if (mCameraType == CameraInfo.CAMERA_FACING_BACK) {
            degree = 90;
        }
        else {
            degree = 270;
        }
        mMediaRecorder.setOrientationHint(degree);

        try {
            // The callback attaches the preview surface before prepare. An IOException from
            // prepare becomes RESULT_ERROR_PREPARE; any other exception is not caught here.
            mCallback.onSetPreviewDisplay(mMediaRecorder);
            mMediaRecorder.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            Log.e(TAG, "prepare error" + e.getMessage());
            result = RESULT_ERROR_PREPARE;
        }
        return result;
    }

    /**
     * Does nothing for the front camera. For the back camera it chooses continuous video focus
     * when supported and applies the stored flash mode.
     */
    private void setBackCameraParam(Camera.Parameters param) {
        if (!isFontCamera()) {
            List<String> focusModes = param.getSupportedFocusModes();
            if (null != focusModes && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                param.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            }
            setFlashMode(param, mFlashMode);
        }
    }

    /**
     * Builds the profile once and caches it. It tries 480P first, then HIGH if the requested width
     * is over 720 or LOW otherwise. In exact mode it uses the requested size and clamps the bit
     * rate to 192000..720000, so 1000000 becomes 720000 and 100000 becomes 192000. Otherwise it
     * takes the size CameraHelper.getOptimalPreviewSize picks from the supported sizes that have
     * not failed, and uses BIT_RATE.
     */
    private CamcorderProfile getCamcorderProfile() {

        if (mCamcorderProfile == null) {
            int[] qulties = new int[] { CamcorderProfile.QUALITY_480P,
                    mRecorderOption.getVideoWidth() > 720 ? CamcorderProfile.QUALITY_HIGH : CamcorderProfile.QUALITY_LOW };
            int index = 0;
            // The do-while always tries the first quality. An exception from get counts as no
            // profile and moves to the next entry, and the loop ends after the second entry.
            do {
                try {
                    mCamcorderProfile = CamcorderProfile.get(qulties[index++]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            while (mCamcorderProfile == null && index < qulties.length);

            if (mCamcorderProfile == null) {
                return null;
            }
            if (mRecorderOption.isExactly()) {
                mCamcorderProfile.videoFrameWidth = mRecorderOption.getVideoWidth();
                mCamcorderProfile.videoFrameHeight = mRecorderOption.getVideoHeight();
                int bitRate = mRecorderOption.getVideoBitRate();
                if (bitRate > 720 * 1000) {
                    mCamcorderProfile.videoBitRate = 720 * 1000;
                }
                else if (bitRate < 192 * 1000) {
                    mCamcorderProfile.videoBitRate = 192 * 1000;
                }
                else {
                    mCamcorderProfile.videoBitRate = bitRate;
                }
            }
            else {
                Camera camera = getCamera();
                if (camera == null) {
                    return null;
                }
                if (mOptimalSize == null) {
                    Camera.Parameters param = camera.getParameters();
                    List<Camera.Size> mSupportedPreviewSizes = param.getSupportedPreviewSizes();
                    // Drops sizes that failed earlier. Camera.Size equality compares width and
                    // height, so equal sizes from a newly opened camera still match.
                    if (!mExceptionSize.isEmpty()) {
                        for (Size size : mExceptionSize) {
                            if (mSupportedPreviewSizes.contains(size)) {
                                mSupportedPreviewSizes.remove(size);
                            }
                        }
                    }
                    mOptimalSize = CameraHelper.getOptimalPreviewSize(mSupportedPreviewSizes, mRecorderOption.getVideoWidth(),
                            mRecorderOption.getVideoHeight());
                }
                if (mOptimalSize != null) {
                    mCamcorderProfile.videoFrameWidth = mOptimalSize.width;
                    mCamcorderProfile.videoFrameHeight = mOptimalSize.height;
                }
            }

            // Fields of the cached profile are changed in place, and MPEG-4 is the container in
            // both modes.
            mCamcorderProfile.fileFormat = MediaRecorder.OutputFormat.MPEG_4;
            if (!mRecorderOption.isExactly()) {
                mCamcorderProfile.videoBitRate = BIT_RATE;
            }
        }
        return mCamcorderProfile;
    }

    /**
     * Replaces any earlier timer and sets the duration to zero. On a new single background thread
     * it then adds UPDATE_PERIOD every second, first one second after start, and passes each new
     * value to the listener. A caller that must keep the count has to save it and put it back, as
     * resumeRecordMedia does.
     */
    private void startTimer() {
        stopTimer();

        mRecordDuration = 0;
        mSchedule = Executors.newSingleThreadScheduledExecutor();
        mSchedule.scheduleAtFixedRate(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                mRecordDuration += UPDATE_PERIOD;
                mMediaRecordListener.onRecordingUpdate(mVideoFilePath, mRecordDuration);
            }
        }, UPDATE_PERIOD, UPDATE_PERIOD, TimeUnit.SECONDS);
    }

    /**
     * shutdown stops further periodic ticks. Setting the field to null lets startTimer create a
     * fresh executor next time.
     */
    private void stopTimer() {
        if (mSchedule != null && !mSchedule.isShutdown()) {
            mSchedule.shutdown();
            mSchedule = null;
        }
    }

    /**
     * Picks the first camera facing the requested way, or id 0 if none matches. It releases any
     * open camera, opens the chosen one and sets its display orientation for the activity.
     * mOptimalSize is cleared so the size is chosen again for this camera. It returns false if
     * opening or orienting throws.
     */
    private boolean openCamera(int cameraType) {
        boolean result = true;
        CameraInfo cameraInfo = null;
        int cameraId = 0;
        int numberOfCameras = Camera.getNumberOfCameras();
        for (int i = 0; i < numberOfCameras; i++) {
            cameraInfo = new CameraInfo();
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == cameraType) {
                cameraId = i;
                break;
            }
            // Cleared so that when no camera matches, the info for fallback id 0 is fetched afresh
            // after the loop and not taken from the last camera checked.
            cameraInfo = null;
        }
        try {
            // releaseCamera reads the old state, so the state drops to prepare only after the old
            // preview has been stopped.
            boolean wasOpened = mCamera != null;
            releaseCamera();
            if (wasOpened) {
                mRecordStatus = RECORD_STATE_PREPARE;
            }
            mCamera = Camera.open(cameraId);
            if (cameraInfo == null) {
                cameraInfo = new CameraInfo();
                Camera.getCameraInfo(cameraId, cameraInfo);
            }
            CameraHelper.setCameraDisplayOrientation(StyleUtils.contextThemeWrapperToActivity(mContext), cameraInfo, mCamera);
            mOptimalSize = null;
        } catch (Exception e) {
            result = false;
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Frees the timer, recorder and camera without telling the listener and without changing
     * mRecordStatus.
     */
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
    public void setRecorderOption(RecorderOption recorderOption) {
        mRecorderOption = recorderOption;
    }

    /**
     * Opens the opposite camera first and commits the new type only if that succeeds. It then
     * drops the cached profile so it is rebuilt for the new camera, turns the flash off when going
     * back to the rear camera, and restarts the preview.
     */
    @Override
    public boolean switchCamera() {
        boolean retVal = true;
        int newCameraType = (mCameraType == CameraInfo.CAMERA_FACING_BACK) ? CameraInfo.CAMERA_FACING_FRONT : CameraInfo.CAMERA_FACING_BACK;
        retVal = openCamera(newCameraType);
        if (retVal) {
            mCamcorderProfile = null;
            mCameraType = newCameraType;
            if (mCameraType == CameraInfo.CAMERA_FACING_BACK) {
                mFlashMode = Camera.Parameters.FLASH_MODE_OFF;
            }
            retVal = startCameraPreview();
        }
        return retVal;
    }

    @Override
    public int getRecordStatus() {
        return mRecordStatus;
    }

    @Override
    public String getFlashMode() {
        return mFlashMode;
    }

    /**
     * The mode is stored even with no camera open, so the next preview or prepare applies it.
     * Applying it still follows the enable flag and the front-camera rule.
     */
    @Override
    public void setFlashMode(String flashMode) {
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

    /**
     * Returns false when no camera is open.
     */
    @Override
    public boolean isZoomEnable() {
        if (mCamera == null) {
            return false;
        }

        Parameters p = mCamera.getParameters();
        return p.isZoomSupported();

    }

    /**
     * Maps progress linearly onto 0..max zoom with integer division: progress 50 with max 30 gives
     * 15, and 33 with max 10 gives 3. A maximum of 0 leaves zoom unchanged, and exceptions are
     * logged and ignored.
     */
    @Override
    public void setZoomProgress(int progress) {
        if (isZoomEnable()) {

            try {
                Camera.Parameters params = mCamera.getParameters();
                int MaxZoom = params.getMaxZoom();
                if (MaxZoom == 0) {
                    return;
                }

                int position = (progress * MaxZoom) / 100;

                params.setZoom(position);
                mCamera.setParameters(params);

                Log.i(TAG, "-----------------MAX:" + MaxZoom + "   params : " + position);
            } catch (Exception e) {
                Log.e(TAG, "--------exception zoom");
                e.printStackTrace();
            }
        }

    }

    /**
     * Returns the length of the zoom ratio list, or 0 when zoom is unsupported or no camera is
     * open.
     */
    @Override
    public int getZoomRatiosCount() {
        if (isZoomEnable()) {
            Camera.Parameters params = mCamera.getParameters();
            return params.getZoomRatios().size();
        }
        return 0;
    }

    /**
     * MediaRecorder.pause exists only from API 24, so below that, or with no recorder, this does
     * nothing. Stopping the timer freezes mRecordDuration, and the state stays recording.
     */
    @Override
    public void pauseRecordMedia() {
        if (mMediaRecorder == null || Build.VERSION.SDK_INT < 24) {
            return;
        }
        mMediaRecorder.pause();
        stopTimer();
    }

    /**
     * Restarts the timer only while recording and puts back the count that startTimer zeroes.
     * Counting therefore continues, for example from 7 to 8 one second later.
     */
    @Override
    public void resumeRecordMedia() {
        if (mMediaRecorder == null || Build.VERSION.SDK_INT < 24) {
            return;
        }
        mMediaRecorder.resume();
        if (mRecordStatus == RECORD_STATE_RECORDING) {
            int duration = mRecordDuration;
            startTimer();
            mRecordDuration = duration;
        }
    }

    @Override
    public boolean isPause() {
        // TODO: 这里可能需要记录下录制状态.
        return false;
    }

    /**
     * reset before release returns the recorder to idle. The camera is then relocked so this code
     * can use or release it again.
     */
    private void releaseMediaRecorder() {
        if (mMediaRecorder != null) {
            mMediaRecorder.reset();
            mMediaRecorder.release();
            mMediaRecorder = null;
            if (mCamera != null) {
                mCamera.lock();
            }
        }
    }

    /**
     * Calls stopPreview only in the previewing or recording states. The camera is always released
     * and the field cleared, so getCamera will open a new one.
     */
    private void releaseCamera() {
        if (mCamera != null) {
            if (mRecordStatus == RECORD_STATE_PREVIEWING || mRecordStatus == RECORD_STATE_RECORDING) {
                mCamera.stopPreview();
            }
            mCamera.release();
            mCamera = null;
        }
    }

    /**
     * Returns the width and height of the profile a recording would use, building it, and possibly
     * opening the camera, if needed. It returns null when no option is set or no profile can be
     * made.
     */
    public int[] getOptimalPreviewSize() {
        if (mRecorderOption != null) {

            CamcorderProfile profile = getCamcorderProfile();
            if (profile != null) {
                return new int[] { profile.videoFrameWidth, profile.videoFrameHeight };
            }
        }
        return null;
    }

    /**
     * onStartCameraPreview can refuse the preview by returning false. onSetPreviewDisplay runs
     * just before prepare so the output surface can be attached.
     */
    public interface Callback {
        boolean onStartCameraPreview(RecorderOption recorderOption, Camera camera, boolean isFontCamera);

        void onSetPreviewDisplay(MediaRecorder recorder);
    }

    /**
     * Prepares and starts recording off the main thread in up to REPEAT_COUNT attempts, then
     * reports the result on the main thread.
     */
    private class MediaPrepareTask extends AsyncTask<Void, Void, Boolean> {

        private final static int REPEAT_COUNT = 3;

        private MediaPrepareTask() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            boolean result = false;
            for (int i = 0; i < REPEAT_COUNT; i++) {
                int retryInt = prepareVideoRecorder();
                if (retryInt == RESULT_OK) {
                    try {
                        mMediaRecorder.start();
                        result = true;
                        break;
                    } catch (java.lang.IllegalStateException e) {
                        retryInt = RESULT_ERROR_START;
                        e.printStackTrace();
                        Log.e(TAG, "MediaRecorder.start() IllegalStateException:" + e.getMessage());
                    } catch (Exception e) {
                        retryInt = RESULT_ERROR_START;
                        e.printStackTrace();
                        Log.e(TAG, "MediaRecorder.start() Exception :" + e.getMessage());
                    }
                }
                if (retryInt == RESULT_ERROR_PREPARE || retryInt == RESULT_ERROR_START) {
                    // 排除当前尺寸后重试
                    mExceptionSize.add(mOptimalSize);
                    mOptimalSize = null;
                    mCamcorderProfile = null;
                    // Relocks the camera taken over by the recorder before releaseCamera frees it.
                    if (mCamera != null) {
                        mCamera.stopPreview();
                        mCamera.lock();
                    }
                    releaseCamera();
                }
                else {
                    break;
                }
            }
            if (!result) {
                releaseMediaRecorder();
            }
            return result;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (!result) {
                mMediaRecordListener.onError(mVideoFilePath, "prepareVideoRecorder error", null);
            }
            else {
                mRecordStatus = RECORD_STATE_RECORDING;
                startTimer();
                mMediaRecordListener.onStart(mVideoFilePath);
            }
        }
    }
}
