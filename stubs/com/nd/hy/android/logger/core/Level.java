// Stand-in for the maker's hy logger com.nd.hy.android.logger.core.Level: the log levels.
package com.nd.hy.android.logger.core;

public enum Level {
    TRACE, VERBOSE, DEBUG, INFO, WARN, ERROR
}
