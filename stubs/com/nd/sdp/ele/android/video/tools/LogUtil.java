// Stand-in for the maker's ELE video player SDK (com.nd.sdp.ele.android.video): the player's debug log of source checks, buffering and errors.
package com.nd.sdp.ele.android.video.tools;

import android.content.Context;

import com.nd.sdp.ele.android.video.common.log.Logger;
import com.nd.sdp.ele.android.video.core.model.Quality;
import com.nd.sdp.ele.android.video.core.model.Video;
import com.nd.sdp.ele.android.video.engine.model.ErrorInfo;

import java.util.List;
import java.util.Map;

public class LogUtil {
    public static void showDebugLog(Object who, String msg) {
        Logger.debug(who, msg);
    }

    public static void checkVideosInfo(Context context, Map<Quality, List<Video>> videos) {
        for (Map.Entry<Quality, List<Video>> e : videos.entrySet()) {
            Logger.d("check " + e.getKey() + ": " + e.getValue().size() + " source(s)");
        }
    }

    public static void checkVideoStart(Context context, Video video) {
        RecordTimeUtil.recordStart(String.valueOf(video.getVideoUrl()));
    }

    public static void checkVideoEnd(Context context, Video video, boolean valid) {
        Logger.d("checked " + video.getVideoUrl() + " valid=" + valid + " in " + RecordTimeUtil.elapsed(String.valueOf(video.getVideoUrl())) + " ms");
    }

    public static void checkVideoFinish() {
        Logger.d("check of the other sources finished");
    }

    public static void bufferVideoEnd(Context context, Video video) {
        Logger.d("buffering ended: " + (video == null ? null : video.getVideoUrl()));
    }

    public static void onPlayError(Context context, ErrorInfo errorInfo) {
        Logger.d("play error: " + errorInfo.getErrorDesc() + "(" + errorInfo.getExtraInfo() + ")");
    }
}
