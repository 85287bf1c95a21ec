package com.nd.cloudatlas;

/**
 * Records uncaught exceptions as errors before the previous handler runs.
 */
public class CloudAtlasExceptionCatcher implements Thread.UncaughtExceptionHandler {
    /** With it set, the whole stack trace is recorded, else only the exception's first line. */
    public static boolean CAPTURE_EXCEPTION_DETAIL = false;
    private final Thread.UncaughtExceptionHandler previous;

    public CloudAtlasExceptionCatcher(Thread.UncaughtExceptionHandler previous) {
        this.previous = previous;
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        CloudAtlasImpl.reportError(0, e);
        CloudAtlasImpl.persistNow();
        if (previous != null) {
            previous.uncaughtException(t, e);
        }
    }
}
