// Stand-in for the screencast SDK's ScreenCaptureCallback (com.nd.screen.interfaces), the KitKat capture hook.
package com.nd.screen.interfaces;

import com.nd.screen.event.MouseEvent;

public interface ScreenCaptureCallback {
    void start(int width, int height, int framerate, int bitrate, ScreenCaptureDataCallback dataCallback);

    void stop();

    void onMouseEvent(MouseEvent[] events);
}
