// Stand-in for the maker's ELE video player SDK (com.nd.sdp.ele.android.video): decides what a playback error leads to: another source of the list, a retry, or the end (no network).
package com.nd.sdp.ele.android.video.strategy;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.nd.sdp.ele.android.video.core.model.Video;
import com.nd.sdp.ele.android.video.engine.model.ErrorInfo;

import java.util.ArrayList;
import java.util.List;

public class PlayErrorHandler {
    private final Context mContext;

    public interface HandleStrategy {
        void retryPlay(ErrorInfo errorInfo);

        void reloadPlay(ErrorInfo errorInfo, List<Video> videos);

        void errorFinish(ErrorInfo errorInfo);
    }

    public PlayErrorHandler(Context context) {
        mContext = context;
    }

    public void handleError(ErrorInfo errorInfo, Video video, List<Video> videos, HandleStrategy strategy) {
        List<Video> others = new ArrayList<>(videos);
        others.remove(video);
        if (!others.isEmpty()) {
            strategy.reloadPlay(errorInfo, others);
        } else if (isRemote(video) && !isConnected()) {
            strategy.errorFinish(errorInfo);
        } else {
            strategy.retryPlay(errorInfo);
        }
    }

    private static boolean isRemote(Video video) {
        String url = video.getVideoUrl();
        return url != null && url.contains("://") && !url.startsWith("file://");
    }

    private boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
