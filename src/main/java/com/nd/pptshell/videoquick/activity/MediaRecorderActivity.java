package com.nd.pptshell.videoquick.activity;

import android.view.View;

import com.nd.pptshell.BaseActivity;
import com.nd.pptshell.videoquick.internal.MediaRecordListener;
import com.nd.pptshell.videoquick.internal.RecorderViewChangeListener;

/**
 * Base of the record screens: the recorder callbacks, the click handler and the update after a
 * recording ends.
 */
public abstract class MediaRecorderActivity extends BaseActivity implements MediaRecordListener,
        RecorderViewChangeListener, View.OnClickListener {

    public abstract void updateAfterRecordedFinish(String msg);

    @Override
    public void onRecordingPause() {
    }

    @Override
    public void onRecordingResume() {
    }
}
