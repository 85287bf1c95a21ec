package com.nd.pptshell.util;

/**
 * The app's log facade over android.util.Log. Messages below the set level are dropped; the rest
 * also go to the log file once LogStorage is initialised.
 */
public class Log {

    public enum Level {
        VERBOSE(android.util.Log.VERBOSE),
        DEBUG(android.util.Log.DEBUG),
        INFO(android.util.Log.INFO),
        WARN(android.util.Log.WARN),
        ERROR(android.util.Log.ERROR),
        NONE(Integer.MAX_VALUE);

        final int priority;

        Level(int priority) {
            this.priority = priority;
        }
    }

    private static volatile Level sLevel = Level.VERBOSE;

    public static void setLevel(Level level) {
        sLevel = level == null ? Level.NONE : level;
    }

    public static Level getLevel() {
        return sLevel;
    }

    public static boolean isLoggable(Level level) {
        return level.priority >= sLevel.priority;
    }

    public static void v(String tag, String msg) {
        v(tag, msg, null);
    }

    public static void v(String tag, String msg, Throwable tr) {
        println(Level.VERBOSE, tag, msg, tr);
    }

    public static void d(String tag, String msg) {
        d(tag, msg, null);
    }

    public static void d(String tag, String msg, Throwable tr) {
        println(Level.DEBUG, tag, msg, tr);
    }

    public static void i(String tag, String msg) {
        i(tag, msg, null);
    }

    public static void i(String tag, String msg, Throwable tr) {
        println(Level.INFO, tag, msg, tr);
    }

    public static void w(String tag, String msg) {
        w(tag, msg, null);
    }

    public static void w(String tag, String msg, Throwable tr) {
        println(Level.WARN, tag, msg, tr);
    }

    public static void e(String tag, String msg) {
        e(tag, msg, null);
    }

    public static void e(String tag, String msg, Throwable tr) {
        println(Level.ERROR, tag, msg, tr);
    }

    private static void println(Level level, String tag, String msg, Throwable tr) {
        if (!isLoggable(level)) {
            return;
        }
        String text = msg == null ? "null" : msg;
        if (tr != null) {
            text = text + '\n' + android.util.Log.getStackTraceString(tr);
        }
        android.util.Log.println(level.priority, tag, text);
        LogStorage.getInstance().write(level.name().charAt(0) + "/" + tag + ": " + text);
    }
}
