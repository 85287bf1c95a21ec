package com.nd.cloudatlas.log;

import android.util.Log;

/**
 * The SDK's log: off unless enabled, sent to a custom logger when one is set.
 */
public final class LogProxy {
    private static final String TAG = "CloudAtlas";
    private static boolean sEnabled;
    private static ILogInterface sLogger;

    private LogProxy() {
    }

    public static void setIsLogEnabled(boolean enabled) {
        sEnabled = enabled;
    }

    public static void setLogger(ILogInterface logger) {
        sLogger = logger;
    }

    public static void d(String msg) {
        if (sLogger != null) {
            sLogger.d(TAG, msg);
        } else if (sEnabled) {
            Log.d(TAG, msg);
        }
    }

    public static void w(String msg) {
        if (sLogger != null) {
            sLogger.w(TAG, msg);
        } else if (sEnabled) {
            Log.w(TAG, msg);
        }
    }

    public static void e(String msg) {
        e(msg, null);
    }

    public static void e(String msg, Throwable t) {
        if (sLogger != null) {
            sLogger.e(TAG, msg, t);
        } else if (sEnabled) {
            Log.e(TAG, msg, t);
        }
    }
}
