package com.nd.cloudatlas.utils;

import com.nd.cloudatlas.log.LogProxy;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Counts the SDK's own failures by code.
 */
public final class ExceptionReporter {
    private static final ConcurrentHashMap<Integer, AtomicInteger> COUNTS = new ConcurrentHashMap<Integer, AtomicInteger>();

    private ExceptionReporter() {
    }

    public static void onSdkException(int code) {
        AtomicInteger n = COUNTS.putIfAbsent(code, new AtomicInteger(1));
        if (n != null) {
            n.incrementAndGet();
        }
        LogProxy.w("sdk exception " + code);
    }

    public static int getCount(int code) {
        AtomicInteger n = COUNTS.get(code);
        return n == null ? 0 : n.get();
    }
}
