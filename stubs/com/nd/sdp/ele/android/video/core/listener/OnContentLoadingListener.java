// Stand-in for the maker's ELE video player SDK (com.nd.sdp.ele.android.video): the content provider's answer.
package com.nd.sdp.ele.android.video.core.listener;

import com.nd.sdp.ele.android.video.core.model.Video;

import java.util.List;

public interface OnContentLoadingListener {
    void onContentLoadingComplete(List<Video> videos);

    void onContentLoadingFailed(Exception e);
}
