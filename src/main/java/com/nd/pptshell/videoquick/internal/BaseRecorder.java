/*
 * Contract for a recorder component that exposes its view and its RecorderCommand controller, and
 * accepts listeners for view changes and media events.
 */
package com.nd.pptshell.videoquick.internal;

import android.view.View;

public interface BaseRecorder {

    void setRecorderViewChangeListener(RecorderViewChangeListener listener);

    void setMediaRecorderListener(MediaRecordListener listener);

    RecorderCommand getRecorderCommand();

    View getView();
}
