// Stand-in for the maker's restful SDK log (com.nd.smartcan.core.restful.LogHandler): writes to the platform log.
package com.nd.smartcan.core.restful;

import android.util.Log;

public class LogHandler {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
