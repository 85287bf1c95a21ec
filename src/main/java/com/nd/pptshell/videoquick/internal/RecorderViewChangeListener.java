package com.nd.pptshell.videoquick.internal;

/**
 * Told when the recorder preview changes its size.
 */
public interface RecorderViewChangeListener {
    void onRecorderViewSizeChange(int width, int height);
}
