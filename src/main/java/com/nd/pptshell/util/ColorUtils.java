/*
 * Splits a packed 32-bit int into four channels scaled to 0..1, reading the top byte as R and the
 * bottom byte as A; e.g. 0xFF000080 gives R 1.0 and A about 0.502.
 */
package com.nd.pptshell.util;

public class ColorUtils {

    public static float R(int color) {
        // The unsigned shift fills with zeros, so the top byte stays in 0..255 even when the sign
        // bit is set.
        int r = (0xFF000000 & color) >>> 24;
        return r/255f;
    }


    public static float G(int color) {
        int r = (0x00FF0000 & color) >>> 16;
        return r/255f;
    }

    public static float B(int color) {
        int r = (0x0000FF00 & color) >>> 8;
        return r/255f;
    }

    public static float A(int color) {
        int r = (0x000000FF & color);
        return r/255f;
    }
}
