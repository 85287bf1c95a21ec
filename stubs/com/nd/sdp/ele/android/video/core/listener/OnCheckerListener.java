// Stand-in for the maker's ELE video player SDK (com.nd.sdp.ele.android.video): progress of the check of the play list's sources.
package com.nd.sdp.ele.android.video.core.listener;

import com.nd.sdp.ele.android.video.core.model.Video;

import java.util.List;

public interface OnCheckerListener {
    void onCheckStart(List<Video> videoList);

    void onChecking(Video video);

    void onCheckEnd(List<Video> videoList);
}
