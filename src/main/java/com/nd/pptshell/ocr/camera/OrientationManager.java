package com.nd.pptshell.ocr.camera;

/**
 * Tells which way up the device is held, in steps of 90 degrees.
 */
public interface OrientationManager {

    enum DeviceOrientation {
        PORTRAIT(0), LANDSCAPE(90), REVERSE_PORTRAIT(180), REVERSE_LANDSCAPE(270);

        private final int mDegrees;

        DeviceOrientation(int degrees) {
            mDegrees = degrees;
        }

        public int getDegrees() {
            return mDegrees;
        }
    }

    interface OnOrientationChangeListener {
        void onOrientationChanged(OrientationManager orientationManager, DeviceOrientation deviceOrientation);
    }

    DeviceOrientation getDeviceOrientation();

    void addOnOrientationChangeListener(OnOrientationChangeListener listener);

    void removeOnOrientationChangeListener(OnOrientationChangeListener listener);

    void resume();

    void pause();
}
