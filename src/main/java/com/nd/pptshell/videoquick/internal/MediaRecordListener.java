/*
 * Callbacks for one recording's lifecycle. RecorderCore reports progress through onRecordingUpdate
 * as elapsed whole seconds, and reports failures through onError.
 */
package com.nd.pptshell.videoquick.internal;

public interface MediaRecordListener {

    void onPrepared();

    void onStart(String filePath);

    void onStop(String filePath, boolean isCancel);

    void onError(String filePath, String what, String extra);

    void onRecordingUpdate(String filePath, int recordedTime);

    void onRecordingPause();

    void onRecordingResume();
}
