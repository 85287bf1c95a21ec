// Stand-in for the maker's ELE video player SDK (com.nd.sdp.ele.android.video): its log.
package com.nd.sdp.ele.android.video.common.log;

import android.util.Log;

public class Logger {
    private static final String TAG = "VideoPlayer";
    private static boolean sDebug;

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static void printStackTrace(Throwable t) {
        Log.e(TAG, String.valueOf(t.getMessage()), t);
    }

    public static void debug(Object who, String msg) {
        d(who.getClass().getSimpleName() + ": " + msg);
    }

    public static void d(String msg) {
        if (sDebug) {
            Log.d(TAG, msg);
        }
    }
}
