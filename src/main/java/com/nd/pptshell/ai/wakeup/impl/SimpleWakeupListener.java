package com.nd.pptshell.ai.wakeup.impl;

import com.nd.pptshell.ai.wakeup.WakeupManager;

/**
 * Passes wake-up events on to a WakeupManager.Callback.
 */
public class SimpleWakeupListener implements IWakeupListener {
    private final WakeupManager.Callback mCallback;

    public SimpleWakeupListener(WakeupManager.Callback callback) {
        mCallback = callback;
    }

    @Override
    public void onSuccess(String word, WakeUpResult info) {
        if (mCallback != null) {
            mCallback.onWakeup();
        }
    }

    @Override
    public void onStop() {
        if (mCallback != null) {
            mCallback.onStopped();
        }
    }

    @Override
    public void onError(int errorCode, String errorMessge, WakeUpResult info) {
        if (mCallback != null) {
            mCallback.onError(errorCode + " " + errorMessge);
        }
    }

    @Override
    public void onASrAudio(byte[] data, int offset, int length) {
    }
}
