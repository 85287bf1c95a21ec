// Stand-in for the maker's ELE video player SDK (com.nd.sdp.ele.android.video): the stack trace of an exception as text, cut to a length.
package com.nd.sdp.ele.android.video.common.exception;

import android.util.Log;

public class ExceptionMessage {
    public static String getDetail(Throwable t, int maxLength) {
        String detail = t == null ? "" : Log.getStackTraceString(t);
        return detail.length() > maxLength ? detail.substring(0, maxLength) : detail;
    }
}
