// Stand-in for the maker's ELE video player SDK (com.nd.sdp.ele.android.video): a new play list after a source failed.
package com.nd.sdp.ele.android.video.core.listener;

import com.nd.sdp.ele.android.video.core.model.Video;

import java.util.List;

public interface OnVideoReloadListener {
    void onReload(List<Video> reloadList);
}
