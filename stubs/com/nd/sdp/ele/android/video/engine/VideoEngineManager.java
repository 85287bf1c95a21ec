// Stand-in for the maker's ELE video player SDK (com.nd.sdp.ele.android.video): the engine the player runs on (set when the player starts).
package com.nd.sdp.ele.android.video.engine;

import com.nd.sdp.ele.android.video.engine.model.EngineType;

public class VideoEngineManager {
    private static EngineType sEngineType = EngineType.ORIGINAL;

    public static EngineType getEngineType() {
        return sEngineType;
    }

    public static void setEngineType(EngineType engineType) {
        sEngineType = engineType == null ? EngineType.ORIGINAL : engineType;
    }
}
