/*
 * Holds two helpers: one capitalizes the first character of a string, and one joins a list of byte
 * arrays into one array.
 */
package com.nd.byteparser.util;

import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class Utils {
    public Utils() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 第一个字母大写
     */
    public static String upperCaseFirstChar(String str) {
        // Null comes back as null, and a string of at most one character, the empty string
        // included, is uppercased whole.
        if (str == null) {
            str = null;
        } else if (str.length() <= 1) {
            str = str.toUpperCase();
        } else {
            char c = str.charAt(0);
            if (!Character.isUpperCase(c)) {
                str = Character.toUpperCase(str.charAt(0)) + str.substring(1);
            }
        }
        return str;
    }

    public static byte[] concatAll(List<byte[]> bytesList) {
        int length = 0;
        // A first pass sizes the result and a second copies the arrays in list order; null entries
        // are skipped, so {[1,2], null, [3]} gives [1,2,3].
        for (byte[] bytes : bytesList) {
            if (bytes != null) {
                length += bytes.length;
            }
        }
        byte[] result = new byte[length];
        int offset = 0;
        for (byte[] bytes : bytesList) {
            if (bytes != null) {
                System.arraycopy(bytes, 0, result, offset, bytes.length);
                offset += bytes.length;
            }
        }
        return result;
    }

}
