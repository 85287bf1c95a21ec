// Stand-in for the maker's commons utility library (com.nd.smartcan.commons.util.security.Base64): standard Base64 without line breaks.
package com.nd.smartcan.commons.util.security;

public final class Base64 {
    private Base64() {
    }

    public static String encode(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }

}
