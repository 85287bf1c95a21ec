package com.velsavan.android.monet.glide.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Signs of URLs whose remote image changed: a renewed sign gives the URL new cache keys, so the
 * results cached under the old sign are no longer used.
 */
public final class SignUtil {
    private static final Map<String, String> sSigns = new ConcurrentHashMap<>();

    private SignUtil() {
    }

    /** The URL's current sign, or null while it was never renewed. */
    public static String genUrlSign(String url) {
        return url == null ? null : sSigns.get(url);
    }

    public static void renewSign(String url) {
        sSigns.put(url, String.valueOf(System.nanoTime()));
    }
}
