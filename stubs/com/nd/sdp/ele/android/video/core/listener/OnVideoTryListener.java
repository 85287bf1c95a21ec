// Stand-in for the maker's ELE video player SDK (com.nd.sdp.ele.android.video): a (re)try to play.
package com.nd.sdp.ele.android.video.core.listener;

import com.nd.sdp.ele.android.video.core.model.Video;

public interface OnVideoTryListener {
    boolean onBeforeTryPlay(Video video, long position);

    void onTryPlay(Video video, long position, boolean isFromDownload);
}
