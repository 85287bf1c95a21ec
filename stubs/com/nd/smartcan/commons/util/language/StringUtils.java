// Stand-in for the maker's commons utility library (com.nd.smartcan.commons.util.language.StringUtils).
package com.nd.smartcan.commons.util.language;

public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }
}
