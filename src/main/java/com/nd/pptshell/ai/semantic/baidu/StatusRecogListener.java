package com.nd.pptshell.ai.semantic.baidu;

/**
 * Listener of a recognition session that keeps its state (IStatus); the file-recognition
 * steps (a key per file, a part done, all done) are reported alongside.
 */
public class StatusRecogListener implements IStatus {
    protected int status = STATUS_NONE;

    public void onAsrReady() {
        status = STATUS_READY;
    }

    public void onAsrBegin() {
        status = STATUS_SPEAKING;
    }

    public void onAsrEnd() {
        status = STATUS_RECOGNITION;
    }

    public void onAsrPartialResult(String[] results, RecogResult recogResult) {
    }

    public void onAsrFinalResult(String[] results, RecogResult recogResult) {
        status = STATUS_FINISHED;
    }

    public void onAsrFinish(RecogResult recogResult) {
        status = STATUS_FINISHED;
    }

    public void onAsrFinishError(int errorCode, int subErrorCode, String errorMessage, String descMessage,
                                 RecogResult recogResult) {
        status = STATUS_FINISHED;
    }

    public void onAsrLongFinish() {
        status = STATUS_LONG_SPEECH_FINISHED;
    }

    public void onAsrVolume(int volumePercent, int volume) {
    }

    public void onAsrExit() {
        status = STATUS_NONE;
    }

    public void onOfflineLoaded() {
    }

    public void onOfflineUnLoaded() {
    }

    /** File recognition is about to go through the files with these keys. */
    public void initFileRecognition(String[] keys) {
    }

    /** The file with this key is being recognised. */
    public void onAsrReady(String key) {
        onAsrReady();
    }

    /** The current file is done. */
    public void onAsrFileFinish() {
    }

    /** File recognition is over. */
    public void onAsrFileFinalFinish() {
    }

    public int getStatus() {
        return status;
    }
}
