// Stand-in for the maker's ELE video player SDK (com.nd.sdp.ele.android.video): a play list grouped by quality and back.
package com.nd.sdp.ele.android.video.tools;

import com.nd.sdp.ele.android.video.core.model.Quality;
import com.nd.sdp.ele.android.video.core.model.Video;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class VideoFormat {
    public static Map<Quality, List<Video>> listToMap(List<Video> videos) {
        Map<Quality, List<Video>> map = new LinkedHashMap<>();
        for (Video video : videos) {
            List<Video> list = map.get(video.getQuality());
            if (list == null) {
                list = new ArrayList<>();
                map.put(video.getQuality(), list);
            }
            list.add(video);
        }
        return map;
    }

    public static List<Video> mapToList(Map<Quality, List<Video>> map) {
        List<Video> list = new ArrayList<>();
        for (List<Video> videos : map.values()) {
            list.addAll(videos);
        }
        return list;
    }
}
