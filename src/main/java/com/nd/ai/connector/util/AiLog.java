/*
 * Provides static logging over android.util.Log. Each level method emits only when its Log level
 * constant is at least the public logLevel, then log() tags the text with the caller's class and
 * prefixes the caller's line number, both read from the current thread's stack.
 */
package com.nd.ai.connector.util;

import android.util.Log;

public class AiLog {

    private static String DEFAULT_TAG = AiLog.class.getSimpleName();
    /**
     * The level methods compare against this public field, so setting it to Log.WARN suppresses v,
     * d and i, while the default DEBUG suppresses only v.
     */
    public static int logLevel = Log.DEBUG;

    public static void v(String msg) {
        if (Log.VERBOSE >= logLevel) {
            log(Log.VERBOSE, msg);
        }
    }

    public static void d(String msg) {
        if (Log.DEBUG >= logLevel) {
            log(Log.DEBUG, msg);
        }
    }

    public static void i(String msg) {
        if (Log.INFO >= logLevel) {
            log(Log.INFO, msg);
        }
    }

    public static void w(String msg) {
        if (Log.WARN >= logLevel) {
            log(Log.WARN, msg);
        }
    }

    public static void e(String msg) {
        if (Log.ERROR >= logLevel) {
            log(Log.ERROR, msg);
        }
    }

    private static void log(int type, String msg) {
        final String defaultTag = DEFAULT_TAG;
        String tag = defaultTag;
        int line = -1;
        StackTraceElement[] traces = Thread.currentThread().getStackTrace();
        // Index 4 is read as the caller of the level method, past the frames for the stack
        // capture, log and the level method itself.
        if (traces.length > 4) {
            tag += "/" + traces[4].getClassName();
            line = traces[4].getLineNumber();
            StringBuffer stackBuffer = new StringBuffer();
            for (int i = 4; i < traces.length; i++) {
                stackBuffer.append(traces[i]);
                if (i != traces.length - 1) {
                    stackBuffer.append("->");
                }
            }
            // Every emitted message is preceded by a debug entry holding the full caller chain
            // joined by "->", whatever the message's level.
            Log.d(tag, stackBuffer.toString());
        }

        msg = (line == -1 ? "" : line + ": ") + msg;

        if (Log.VERBOSE == type) {
            Log.v(tag, msg);
        } else if (Log.DEBUG == type) {
            Log.d(tag, msg);
        } else if (Log.INFO == type) {
            Log.i(tag, msg);
        } else if (Log.WARN == type) {
            Log.w(tag, msg);
        } else if (Log.ERROR == type) {
            Log.e(tag, msg);
        }
    }
}
