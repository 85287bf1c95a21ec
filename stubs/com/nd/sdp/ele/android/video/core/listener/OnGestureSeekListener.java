// Stand-in for the maker's ELE video player SDK (com.nd.sdp.ele.android.video): seek gestures on the picture.
package com.nd.sdp.ele.android.video.core.listener;

public interface OnGestureSeekListener {
    void onGestureSeekStart(long currentPosition);

    void onGestureSeek(long currentPosition, long seekToPosition);

    void onGestureSeekEnd(long seekToPosition);
}
