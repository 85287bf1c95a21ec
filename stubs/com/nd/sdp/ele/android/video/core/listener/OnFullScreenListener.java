// Stand-in for the maker's ELE video player SDK (com.nd.sdp.ele.android.video): told before the player enters or leaves full screen.
package com.nd.sdp.ele.android.video.core.listener;

public interface OnFullScreenListener {
    void onBeforeFullScreen(boolean toFullScreen);
}
