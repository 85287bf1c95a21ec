// Stand-in for the maker's ELE video player SDK (com.nd.sdp.ele.android.video): which kinds of tracks the playing media has.
package com.nd.sdp.ele.android.video.engine.model;

public class TrackState {
    private final boolean hasVideo;
    private final boolean hasAudio;

    public TrackState(boolean hasVideo, boolean hasAudio) {
        this.hasVideo = hasVideo;
        this.hasAudio = hasAudio;
    }

    /** True when the state is unknown (null) or has a video track. */
    public static Boolean containVideo(TrackState state) {
        return state == null || state.hasVideo;
    }
}
