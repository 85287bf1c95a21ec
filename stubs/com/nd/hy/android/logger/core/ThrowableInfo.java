// Stand-in for the maker's hy logger: the throwable carried by a log message.
package com.nd.hy.android.logger.core;

public class ThrowableInfo {
    private final Throwable throwable;

    public ThrowableInfo(Throwable throwable) {
        this.throwable = throwable;
    }

    public Throwable getThrowable() {
        return throwable;
    }
}
