// Stand-in for the maker's ELE video player SDK (com.nd.sdp.ele.android.video): tool bar shown/hidden.
package com.nd.sdp.ele.android.video.core.listener;

public interface OnToolBarListener {
    void onToolBarActionStart();

    void onToolBarStateChanged(boolean isVisibility);

    void onToolBarActionEnd();
}
