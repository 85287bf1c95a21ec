// Stand-in for the maker's hy logger com.nd.hy.android.logger.core.appender.Appender: the base of log outputs.
package com.nd.hy.android.logger.core.appender;

import android.util.Log;

import com.nd.hy.android.logger.core.LogMessage;

public abstract class Appender {
    public abstract void append(LogMessage msg, String log) throws Exception;

    public abstract boolean needPattern();

    /** The log text followed by the stack trace of {@code e}, if any. */
    protected String getThrowMessage(String log, Throwable e) {
        return e == null ? log : log + "\n" + Log.getStackTraceString(e);
    }
}
