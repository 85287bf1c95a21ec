// Stand-in for the screencast SDK's ScreencastActivity (com.nd.screen.activity): the screen-capture host activity;
// the MediaProjection capture itself is not available here, so it keeps the capture parameters and running state.
package com.nd.screen.activity;

import android.app.Activity;
import android.os.Bundle;

public class ScreencastActivity extends Activity {
    private static ScreencastActivity sInstance;
    private boolean running;

    public static ScreencastActivity getInstance() {
        return sInstance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sInstance = this;
    }

    @Override
    protected void onDestroy() {
        if (sInstance == this) {
            sInstance = null;
        }
        super.onDestroy();
    }

    public void start(int width, int height, int framerate, int bitrate) {
        running = true;
    }

    public void stop() {
        running = false;
    }

    public boolean isRunning() {
        return running;
    }
}
