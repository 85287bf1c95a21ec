// Stand-in for the maker's ELE video player SDK (com.nd.sdp.ele.android.video): a VideoListener that ignores every event but those overridden.
package com.nd.sdp.ele.android.video.core;

import com.nd.sdp.ele.android.video.core.listener.VideoListener;
import com.nd.sdp.ele.android.video.engine.model.ErrorInfo;
import com.nd.sdp.ele.android.video.engine.model.VideoState;

public class SimpleVideoListener implements VideoListener {
    @Override
    public void onVideoPrepare(VideoState videoState) {
    }

    @Override
    public void onVideoPlayStart() {
    }

    @Override
    public void onVideoPause() {
    }

    @Override
    public void onVideoFinish(VideoState videoState) {
    }

    @Override
    public void onPlayError(VideoState videoState, ErrorInfo errorInfo) {
    }

    @Override
    public void onPlayErrorFinish(ErrorInfo errorInfo) {
    }
}
