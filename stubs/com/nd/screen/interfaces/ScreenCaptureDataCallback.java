// Stand-in for the screencast SDK's ScreenCaptureDataCallback (com.nd.screen.interfaces).
package com.nd.screen.interfaces;

public interface ScreenCaptureDataCallback {
    long sendVideoStream(byte[] data, int datalen);
}
