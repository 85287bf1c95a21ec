package com.nd.pptshell.videoeditor.camera;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.nd.pptshell.util.AppUtils;

/**
 * Watches the accelerometer and asks for a camera focus once the phone stops after moving.
 */
public class SensorControler implements SensorEventListener {
	private static final float MOVE_THRESHOLD = 1.4f;
	private static final long FOCUS_DELAY = 500;
	private static SensorControler sInstance;
	private final SensorManager mSensorManager;
	private final Sensor mSensor;
	private CameraFocusListener mCameraFocusListener;
	private float mX, mY, mZ;
	private boolean mHasLast;
	private boolean mMoved;
	private long mLastMoveTime;

	public interface CameraFocusListener {
		void onFocus();
	}

	private SensorControler(Context context) {
		mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		mSensor = mSensorManager == null ? null : mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
	}

	public static synchronized SensorControler getInstance() {
		if (sInstance == null) {
			sInstance = new SensorControler(AppUtils.getAppContext());
		}
		return sInstance;
	}

	public void setCameraFocusListener(CameraFocusListener listener) {
		mCameraFocusListener = listener;
	}

	public void onStart() {
		mHasLast = false;
		if (mSensorManager != null && mSensor != null) {
			mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
		}
	}

	public void onStop() {
		if (mSensorManager != null) {
			mSensorManager.unregisterListener(this, mSensor);
		}
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float x = event.values[0], y = event.values[1], z = event.values[2];
		long now = System.currentTimeMillis();
		if (mHasLast) {
			double delta = Math.sqrt((x - mX) * (x - mX) + (y - mY) * (y - mY) + (z - mZ) * (z - mZ));
			if (delta > MOVE_THRESHOLD) {
				mMoved = true;
				mLastMoveTime = now;
			} else if (mMoved && now - mLastMoveTime > FOCUS_DELAY) {
				mMoved = false;
				if (mCameraFocusListener != null) {
					mCameraFocusListener.onFocus();
				}
			}
		}
		mX = x;
		mY = y;
		mZ = z;
		mHasLast = true;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
