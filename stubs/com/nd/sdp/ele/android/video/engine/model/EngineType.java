// Stand-in for the maker's ELE video player SDK (com.nd.sdp.ele.android.video): playback engines (ORIGINAL is Android's MediaPlayer).
package com.nd.sdp.ele.android.video.engine.model;

public enum EngineType {
    ORIGINAL, VLC, VLC_NEW
}
