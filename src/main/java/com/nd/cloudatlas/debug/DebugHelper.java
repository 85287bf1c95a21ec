package com.nd.cloudatlas.debug;

/**
 * Debug mode: SDK failures are rethrown instead of swallowed.
 */
public final class DebugHelper {
    private static volatile boolean sDebugMode;

    private DebugHelper() {
    }

    public static void setIsDebugMode(boolean debugMode) {
        sDebugMode = debugMode;
    }

    public static boolean isDebugMode() {
        return sDebugMode;
    }
}
