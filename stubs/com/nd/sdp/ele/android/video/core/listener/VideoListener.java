// Stand-in for the maker's ELE video player SDK (com.nd.sdp.ele.android.video): what the host hears from the player.
package com.nd.sdp.ele.android.video.core.listener;

import com.nd.sdp.ele.android.video.engine.model.ErrorInfo;
import com.nd.sdp.ele.android.video.engine.model.VideoState;

public interface VideoListener {
    void onVideoPrepare(VideoState videoState);

    void onVideoPlayStart();

    void onVideoPause();

    void onVideoFinish(VideoState videoState);

    void onPlayError(VideoState videoState, ErrorInfo errorInfo);

    void onPlayErrorFinish(ErrorInfo errorInfo);
}
