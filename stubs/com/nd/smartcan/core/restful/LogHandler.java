// Stand-in for the maker's restful SDK log (com.nd.smartcan.core.restful.LogHandler): writes to the platform log.
package com.nd.smartcan.core.restful;

import android.util.Log;

public class LogHandler {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
