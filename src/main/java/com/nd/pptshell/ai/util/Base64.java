package com.nd.pptshell.ai.util;

import java.nio.charset.Charset;

/**
 * Base64 (RFC 4648, with padding, no line breaks).
 */
public class Base64 {
    private Base64() {
    }

    public static String encode(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }

    public static String encode(String text) {
        return encode(text.getBytes(Charset.forName("UTF-8")));
    }
}
