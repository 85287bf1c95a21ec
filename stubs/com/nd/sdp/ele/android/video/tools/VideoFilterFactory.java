// Stand-in for the maker's ELE video player SDK (com.nd.sdp.ele.android.video): keeps the sources the engine can play, grouped by quality (MediaPlayer: no rtmp/rtsp streams).
package com.nd.sdp.ele.android.video.tools;

import android.content.Context;

import com.nd.sdp.ele.android.video.core.model.Quality;
import com.nd.sdp.ele.android.video.core.model.Video;
import com.nd.sdp.ele.android.video.engine.model.EngineType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VideoFilterFactory {
    public Map<Quality, List<Video>> filterVideos(Context context, EngineType engineType, List<Video> videos) {
        List<Video> playable = new ArrayList<>();
        for (Video video : videos) {
            String url = video.getVideoUrl();
            if (engineType == EngineType.ORIGINAL && url != null && (url.startsWith("rtmp://") || url.startsWith("rtsp://"))) {
                continue;
            }
            playable.add(video);
        }
        return VideoFormat.listToMap(playable);
    }
}
