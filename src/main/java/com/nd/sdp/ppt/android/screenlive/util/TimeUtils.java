/*
 * Formats a time count as a zero-padded minutes:seconds string.
 */
package com.nd.sdp.ppt.android.screenlive.util;

import com.nd.sdp.imapp.fix.Hack;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

public class TimeUtils {

    public TimeUtils() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static String timeToString(long time) {
        String timeFormat;
        // For example 125 gives 2 and 5, formatted as 02:05; minutes are not capped, so 6000 gives
        // 100:00.
        long sec = time % 60;
        long min = time / 60;
        // Locale.US keeps ASCII digits whatever the device locale; pattern 00 pads each part to
        // two digits.
        DecimalFormat format = (DecimalFormat) NumberFormat.getInstance(Locale.US);
        format.applyPattern("00");
        timeFormat = format.format(min) + ":" + format.format(sec);
        return timeFormat;
    }
}
