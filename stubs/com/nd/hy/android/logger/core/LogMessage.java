// Stand-in for the maker's hy logger com.nd.hy.android.logger.core.LogMessage: one log event (level, namespace, throwable).
package com.nd.hy.android.logger.core;

public class LogMessage {
    private final Level level;
    private final String namespace;
    private final ThrowableInfo throwableInfo;

    public LogMessage(Level level, String namespace, Throwable throwable) {
        this.level = level;
        this.namespace = namespace;
        this.throwableInfo = new ThrowableInfo(throwable);
    }

    public Level getLevel() {
        return level;
    }

    public String getNamespace() {
        return namespace;
    }

    public ThrowableInfo getThrowableInfo() {
        return throwableInfo;
    }
}
