// Stand-in for Tencent Bugly (com.tencent.bugly.crashreport.CrashReport): crash reporting service; keeps the app's report
// settings and writes uncaught crashes to the log instead of sending them anywhere.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {
    private static String sAppId;
    private static String sChannel;
    private static String sVersion;

    public static synchronized void initCrashReport(Context context, String appId, boolean isDebug) {
        if (sAppId != null) {
            return;
        }
        sAppId = appId;
        final Thread.UncaughtExceptionHandler next = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                Log.e("CrashReport", "app " + sAppId + " " + sVersion + " (" + sChannel + ") crashed in " + t.getName(), e);
                if (next != null) {
                    next.uncaughtException(t, e);
                }
            }
        });
    }

    public static void setAppChannel(Context context, String channel) {
        sChannel = channel;
    }

    public static void setAppVersion(Context context, String version) {
        sVersion = version;
    }
}
