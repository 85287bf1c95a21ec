package com.nd.pptshell.common.util;

/**
 * String helpers.
 */
public class StringUtils {

    /** True for null and "". */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /**
     * Substring counted in characters as shown (code points), so an emoji made of a surrogate
     * pair is never cut in half. start and end are clamped to the text.
     */
    public static String subStringWithEmoji(String text, int start, int end) {
        if (text == null) {
            return null;
        }
        int count = text.codePointCount(0, text.length());
        start = Math.max(0, Math.min(start, count));
        end = Math.max(start, Math.min(end, count));
        return text.substring(text.offsetByCodePoints(0, start), text.offsetByCodePoints(0, end));
    }
}
