/*
 * Float helpers: clamp bounds a value, and isEqual tests it against a list of values.
 */
package com.nd.pptshell.playview.zoomlayout;

public class NumberUtils {

    /**
     * Assumes min <= max; clamp(0, 7, 5) returns 5.
     */
    public static float clamp(float min, float value, float max) {
        if (value < min) {
            return min;
        } else if (value > max) {
            return max;
        } else {
            return value;
        }
    }

    /**
     * Uses exact ==, with no tolerance. It returns false when no values are given, and NaN never
     * matches.
     */
    public static boolean isEqual(float fValue, float... values) {
        boolean isEqual = false;
        for (float v : values) {
            if (fValue == v) {
                isEqual = true;
                break;
            }
        }
        return isEqual;
    }

}
