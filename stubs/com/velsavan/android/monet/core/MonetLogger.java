// Stand-in for the Monet core library (com.velsavan.android.monet.core.MonetLogger, not served): the library's log, detailed
// logs only when the app is debuggable.
package com.velsavan.android.monet.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

public final class MonetLogger {
    private static final String TAG = "Monet";
    private static volatile boolean sDebug;

    private MonetLogger() {
    }

    public static void confAppDebug(Context context) {
        sDebug = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean debug() {
        return sDebug;
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void dd(String msg) {
        if (sDebug) {
            Log.d(TAG, msg);
        }
    }

    public static void w(String msg, Throwable t) {
        Log.w(TAG, msg, t);
    }

    public static void e(String msg, Throwable t) {
        Log.e(TAG, msg, t);
    }
}
