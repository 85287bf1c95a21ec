// Stand-in for the maker's ent SDK (com.nd.ent.EntStringUtil): string helpers.
package com.nd.ent;

public final class EntStringUtil {
    private EntStringUtil() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
