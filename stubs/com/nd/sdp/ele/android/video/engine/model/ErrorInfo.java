// Stand-in for the maker's ELE video player SDK (com.nd.sdp.ele.android.video): a playback error.
package com.nd.sdp.ele.android.video.engine.model;

public class ErrorInfo {
    private final int what;
    private final int extra;
    private final String message;
    private final Throwable cause;

    public ErrorInfo(int what, int extra, String message) {
        this(what, extra, message, null);
    }

    public ErrorInfo(int what, int extra, String message, Throwable cause) {
        this.what = what;
        this.extra = extra;
        this.message = message;
        this.cause = cause;
    }

    public String getErrorDesc() {
        return message;
    }

    public String getExtraInfo() {
        return what + "/" + extra;
    }

    public Throwable getCauseException() {
        return cause;
    }

    public String getMessage() {
        return message;
    }
}
