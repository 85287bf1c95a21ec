// Stand-in for the maker's AppFactory SDK (utils.LogUIMonitor): times each message the main looper dispatches and appends
// those slower than the threshold to logs/UIMonitor/<day>.log in the app's external files; settings kept in preferences.
package com.nd.smartcan.appfactory.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Printer;

import com.nd.smartcan.frame.util.AppContextUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LogUIMonitor {
    public static final long UI_MONITOR_COSTTIMR_THRESHOLD = 500;
    private static LogUIMonitor sInstance;
    private static boolean sStarted;
    private long mDispatchStart;

    private final Printer mPrinter = new Printer() {
        @Override
        public void println(String x) {
            if (x.startsWith(">>>>> Dispatching")) {
                mDispatchStart = SystemClock.uptimeMillis();
            } else if (x.startsWith("<<<<< Finished") && mDispatchStart > 0) {
                long cost = SystemClock.uptimeMillis() - mDispatchStart;
                mDispatchStart = 0;
                if (cost > getTimeThreshold()) {
                    record(cost + "ms " + x);
                }
            }
        }
    };

    public static synchronized LogUIMonitor getInstance() {
        if (sInstance == null) {
            sInstance = new LogUIMonitor();
        }
        return sInstance;
    }

    public static synchronized void start() {
        Looper.getMainLooper().setMessageLogging(getInstance().mPrinter);
        sStarted = true;
    }

    public static synchronized void stop() {
        Looper.getMainLooper().setMessageLogging(null);
        sStarted = false;
    }

    public static synchronized boolean isMonitorStart() {
        return sStarted;
    }

    private SharedPreferences prefs() {
        return AppContextUtils.getContext().getSharedPreferences("UIMonitor", Context.MODE_PRIVATE);
    }

    /** The saved threshold in ms, else the default one. */
    public long getTimeThreshold() {
        try {
            return Long.parseLong(prefs().getString("timeThreshold", ""));
        } catch (NumberFormatException e) {
            return UI_MONITOR_COSTTIMR_THRESHOLD;
        }
    }

    public void save(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public void save(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    private void record(String line) {
        Date now = new Date();
        File dir = new File(AppContextUtils.getContext().getExternalFilesDir(null), "logs/UIMonitor");
        dir.mkdirs();
        File file = new File(dir, new SimpleDateFormat("yyyyMMdd", Locale.US).format(now) + ".log");
        try (FileWriter w = new FileWriter(file, true)) {
            w.write(new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(now) + " " + line + "\n");
        } catch (IOException ignored) {
        }
    }
}
