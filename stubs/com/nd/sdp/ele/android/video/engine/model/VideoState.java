// Stand-in for the maker's ELE video player SDK (com.nd.sdp.ele.android.video): player states.
package com.nd.sdp.ele.android.video.engine.model;

public enum VideoState {
    Init, Preparing, Playing, Pause, Finish, Error, Stop
}
