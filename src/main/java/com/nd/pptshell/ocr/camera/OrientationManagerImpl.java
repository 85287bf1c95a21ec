package com.nd.pptshell.ocr.camera;

import android.content.Context;
import android.os.Handler;
import android.view.OrientationEventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Follows the orientation sensor and tells listeners (on the given handler) when the device turns
 * to another quarter.
 */
public class OrientationManagerImpl implements OrientationManager {
    private final List<OnOrientationChangeListener> mListeners = new ArrayList<>();
    private final Handler mHandler;
    private final OrientationEventListener mEventListener;
    private DeviceOrientation mDeviceOrientation = DeviceOrientation.PORTRAIT;

    public OrientationManagerImpl(Context context, Handler handler) {
        mHandler = handler;
        mEventListener = new OrientationEventListener(context) {
            @Override
            public void onOrientationChanged(int orientation) {
                if (orientation == ORIENTATION_UNKNOWN) {
                    return;
                }
                DeviceOrientation now = toDeviceOrientation(orientation);
                if (now != mDeviceOrientation) {
                    mDeviceOrientation = now;
                    notifyChange(now);
                }
            }
        };
    }

    static DeviceOrientation toDeviceOrientation(int degrees) {
        int d = ((degrees + 45) / 90 * 90) % 360;
        switch (d) {
            case 90:
                return DeviceOrientation.LANDSCAPE;
            case 180:
                return DeviceOrientation.REVERSE_PORTRAIT;
            case 270:
                return DeviceOrientation.REVERSE_LANDSCAPE;
            default:
                return DeviceOrientation.PORTRAIT;
        }
    }

    private void notifyChange(final DeviceOrientation orientation) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                for (OnOrientationChangeListener l : new ArrayList<>(mListeners)) {
                    l.onOrientationChanged(OrientationManagerImpl.this, orientation);
                }
            }
        };
        if (mHandler != null) {
            mHandler.post(r);
        } else {
            r.run();
        }
    }

    @Override
    public DeviceOrientation getDeviceOrientation() {
        return mDeviceOrientation;
    }

    @Override
    public void addOnOrientationChangeListener(OnOrientationChangeListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    @Override
    public void removeOnOrientationChangeListener(OnOrientationChangeListener listener) {
        mListeners.remove(listener);
    }

    @Override
    public void resume() {
        if (mEventListener.canDetectOrientation()) {
            mEventListener.enable();
        }
    }

    @Override
    public void pause() {
        mEventListener.disable();
    }
}
