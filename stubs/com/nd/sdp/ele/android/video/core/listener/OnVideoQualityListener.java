// Stand-in for the maker's ELE video player SDK (com.nd.sdp.ele.android.video): the user switched the picture quality.
package com.nd.sdp.ele.android.video.core.listener;

import com.nd.sdp.ele.android.video.core.model.Quality;

public interface OnVideoQualityListener {
    void onVideoQualityChanged(Quality beforeQuality, Quality afterQuality);
}
