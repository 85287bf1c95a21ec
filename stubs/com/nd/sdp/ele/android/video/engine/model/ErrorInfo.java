// Stand-in for the maker's ELE video player SDK (com.nd.sdp.ele.android.video): a playback error.
package com.nd.sdp.ele.android.video.engine.model;

public class ErrorInfo {
    private final int what;
    private final int extra;
    private final String message;

    public ErrorInfo(int what, int extra, String message) {
        this.what = what;
        this.extra = extra;
        this.message = message;
    }

    public int getWhat() {
        return what;
    }

    public int getExtra() {
        return extra;
    }

    public String getMessage() {
        return message;
    }
}
