// Stand-in for the maker's ELE video player SDK (com.nd.sdp.ele.android.video): shown again after an error screen.
package com.nd.sdp.ele.android.video.core.listener;

public interface OnShowFromErrorListener {
    void onShowFromError();
}
