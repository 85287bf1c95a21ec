// Stand-in for the maker's ELE video player SDK (com.nd.sdp.ele.android.video): the hosting activity (full screen, finish).
package com.nd.sdp.ele.android.video.delegate;

import android.content.pm.ActivityInfo;
import android.support.v4.app.FragmentActivity;

import com.nd.sdp.ele.android.video.VideoPlayer;

public class ActivityDelegate {
    private final FragmentActivity activity;

    public ActivityDelegate(FragmentActivity activity) {
        this.activity = activity;
    }

    public FragmentActivity getActivity() {
        return activity;
    }

    public void setFullScreen(boolean fullScreen) {
        activity.setRequestedOrientation(fullScreen ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public boolean isFullScreen() {
        return activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    }

    public void finish(VideoPlayer videoPlayer) {
        activity.finish();
    }
}
