package com.nd.cloudatlas.log;

/**
 * Receives the SDK's log lines instead of logcat.
 */
public interface ILogInterface {
    void d(String tag, String msg);

    void w(String tag, String msg);

    void e(String tag, String msg, Throwable t);
}
