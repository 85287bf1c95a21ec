package com.nd.pptshell.videoeditor.widget;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.nd.pptshell.videoeditor.CameraPreviewCallbackManager;
import com.nd.pptshell.videoeditor.event.MediaRecordExceptionEvent;
import com.nd.pptshell.videoeditor.media.MediaListener;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Camera preview with recording: back camera, MediaRecorder output to the save path, pause/resume,
 * flash, zoom and focus; preview frames can be handed to {@link CameraPreviewCallbackManager}.
 * Durations are in seconds.
 */
public class CameraView extends SurfaceView implements SurfaceHolder.Callback, Camera.PreviewCallback {
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private Camera mCamera;
	private int mCameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
	private MediaRecorder mRecorder;
	private MediaListener mListener;
	private String mSavePath;
	private long mMaxVideoDuration = 600;
	private long mMinVideoDuration = 3;
	private boolean mEncodePreviewData;
	private boolean mPreview;
	private boolean mRecording;
	private boolean mPaused;
	private long mRecordedMillis;
	private long mSegmentStart;
	private String mFlashMode = Camera.Parameters.FLASH_MODE_OFF;

	private final Runnable mTicker = new Runnable() {
		@Override
		public void run() {
			if (!mRecording) {
				return;
			}
			long ms = getRecordMillis();
			if (mListener != null) {
				mListener.onRecordingUpdate(mSavePath, ms / 1000); // seconds, as the record screen shows them
			}
			if (ms >= mMaxVideoDuration * 1000) {
				stopRecord();
				return;
			}
			mHandler.postDelayed(this, 1000);
		}
	};

	public CameraView(Context context) {
		super(context);
		getHolder().addCallback(this);
	}

	public void setMaxVideoDuration(long seconds) {
		mMaxVideoDuration = seconds;
	}

	public void setMinVideoDuration(long seconds) {
		mMinVideoDuration = seconds;
	}

	public long getMinVideoDuration() {
		return mMinVideoDuration;
	}

	public void setEncodePreviewData(boolean encode) {
		mEncodePreviewData = encode;
	}

	public void setRecordListener(MediaListener listener) {
		mListener = listener;
	}

	public void setSavePath(String savePath) {
		mSavePath = savePath;
	}

	public boolean isPreview() {
		return mPreview;
	}

	public boolean isRecording() {
		return mRecording;
	}

	public int getCameraId() {
		return mCameraId;
	}

	private long getRecordMillis() {
		return mRecordedMillis + (mRecording && !mPaused ? System.currentTimeMillis() - mSegmentStart : 0);
	}

	/** Recorded length in seconds. */
	public long getRecordDuration() {
		return getRecordMillis() / 1000;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		openCamera();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (!mRecording) {
			releaseCamera();
		}
	}

	private void openCamera() {
		if (mCamera != null) {
			return;
		}
		try {
			mCamera = Camera.open(mCameraId);
			mCamera.setPreviewDisplay(getHolder());
			if (mEncodePreviewData) {
				mCamera.setPreviewCallback(this);
			}
			mCamera.startPreview();
			mPreview = true;
			if (mListener != null) {
				mListener.onPrepared();
			}
		} catch (Exception e) {
			releaseCamera();
			EventBus.getDefault().post(new MediaRecordExceptionEvent(String.valueOf(e.getMessage())));
		}
	}

	private void releaseCamera() {
		mPreview = false;
		if (mCamera != null) {
			mCamera.setPreviewCallback(null);
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		if (!mRecording || mPaused) {
			return;
		}
		Camera.Size size = camera.getParameters().getPreviewSize();
		CameraPreviewCallbackManager.getInstance().transPreFrame(data, size.width, size.height);
	}

	public void startRecord() {
		if (mRecording || mCamera == null) {
			return;
		}
		try {
			File file = new File(mSavePath);
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			mCamera.unlock();
			mRecorder = new MediaRecorder();
			mRecorder.setCamera(mCamera);
			mRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
			mRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
			mRecorder.setProfile(CamcorderProfile.get(mCameraId, CamcorderProfile.QUALITY_HIGH));
			mRecorder.setOutputFile(mSavePath);
			mRecorder.setPreviewDisplay(getHolder().getSurface());
			mRecorder.prepare();
			mRecorder.start();
			mRecording = true;
			mPaused = false;
			mRecordedMillis = 0;
			mSegmentStart = System.currentTimeMillis();
			mHandler.post(mTicker);
		} catch (Exception e) {
			releaseRecorder();
			EventBus.getDefault().post(new MediaRecordExceptionEvent(String.valueOf(e.getMessage())));
		}
	}

	public void pause(boolean isAuto) {
		if (!mRecording || mPaused) {
			return;
		}
		mRecorder.pause();
		mRecordedMillis += System.currentTimeMillis() - mSegmentStart;
		mPaused = true;
	}

	public void resume(boolean isAuto) {
		if (!mRecording || !mPaused) {
			return;
		}
		mRecorder.resume();
		mSegmentStart = System.currentTimeMillis();
		mPaused = false;
	}

	public void stopRecord() {
		if (!mRecording) {
			return;
		}
		if (!mPaused) {
			mRecordedMillis += System.currentTimeMillis() - mSegmentStart;
		}
		mRecording = false;
		mPaused = false;
		mHandler.removeCallbacks(mTicker);
		try {
			mRecorder.stop();
		} catch (RuntimeException e) {
			// nothing was written
			releaseRecorder();
			EventBus.getDefault().post(new MediaRecordExceptionEvent(String.valueOf(e.getMessage())));
			return;
		}
		releaseRecorder();
		if (mListener != null) {
			mListener.onStop(mSavePath, getRecordMillis() < mMinVideoDuration * 1000);
		}
	}

	private void releaseRecorder() {
		if (mRecorder != null) {
			mRecorder.release();
			mRecorder = null;
		}
		if (mCamera != null) {
			mCamera.lock();
		}
	}

	public String getFlashMode() {
		return mFlashMode;
	}

	public void setFlashMode(String mode) {
		mFlashMode = mode;
		if (mCamera == null) {
			return;
		}
		Camera.Parameters p = mCamera.getParameters();
		List<String> modes = p.getSupportedFlashModes();
		if (modes != null && modes.contains(mode)) {
			p.setFlashMode(mode);
			mCamera.setParameters(p);
		}
	}

	public boolean isFlashEnable() {
		if (mCamera == null) {
			return false;
		}
		List<String> modes = mCamera.getParameters().getSupportedFlashModes();
		return modes != null && !modes.isEmpty();
	}

	public int getZoomRatiosCount() {
		if (mCamera == null) {
			return 0;
		}
		Camera.Parameters p = mCamera.getParameters();
		List<Integer> ratios = p.isZoomSupported() ? p.getZoomRatios() : null;
		return ratios == null ? 0 : ratios.size();
	}

	/** Zoom from 0 to 100. */
	public void setZoomProgress(int progress) {
		if (mCamera == null) {
			return;
		}
		Camera.Parameters p = mCamera.getParameters();
		if (!p.isZoomSupported()) {
			return;
		}
		p.setZoom(p.getMaxZoom() * progress / 100);
		mCamera.setParameters(p);
	}

	public void onFocus(Point point, Camera.AutoFocusCallback callback) {
		if (mCamera == null || getWidth() == 0 || getHeight() == 0) {
			return;
		}
		Camera.Parameters p = mCamera.getParameters();
		if (p.getMaxNumFocusAreas() > 0) {
			int x = point.x * 2000 / getWidth() - 1000;
			int y = point.y * 2000 / getHeight() - 1000;
			Rect rect = new Rect(Math.max(-1000, x - 100), Math.max(-1000, y - 100), Math.min(1000, x + 100), Math.min(1000, y + 100));
			List<Camera.Area> areas = new ArrayList<>();
			areas.add(new Camera.Area(rect, 1000));
			p.setFocusAreas(areas);
			mCamera.setParameters(p);
		}
		mCamera.autoFocus(callback);
	}

	public void onPause() {
		if (!mRecording) {
			releaseCamera();
		}
	}

	public void onResume() {
		if (getHolder().getSurface() != null && getHolder().getSurface().isValid()) {
			openCamera();
		}
	}

	public void onDestroy() {
		stopRecord();
		releaseCamera();
		mHandler.removeCallbacksAndMessages(null);
	}
}
