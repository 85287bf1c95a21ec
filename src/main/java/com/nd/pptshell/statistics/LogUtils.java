/*
 * Wraps android.util.Log so that d, i and e print only after setIsPrintLog(true); output is off by
 * default, and the flag is a single static shared by all callers.
 */
package com.nd.pptshell.statistics;

import android.util.Log;

public class LogUtils {
    private static boolean mIsPrintLog = false;//默认是关闭的

    public static void setIsPrintLog(boolean isPrintLog) {
        LogUtils.mIsPrintLog = isPrintLog;
    }

    public static void d(String tag, String msg) {
        if (mIsPrintLog) {
            Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (mIsPrintLog) {
            Log.i(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (mIsPrintLog)
            Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (mIsPrintLog)
            Log.e(tag, msg, tr);
    }
}
