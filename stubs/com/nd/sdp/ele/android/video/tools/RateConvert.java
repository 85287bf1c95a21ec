// Stand-in for the maker's ELE video player SDK (com.nd.sdp.ele.android.video): the loading rate and progress as the text the loading overlay shows.
package com.nd.sdp.ele.android.video.tools;

import android.content.Context;

import java.util.Locale;

public class RateConvert {
    /** Rate in bytes per second, e.g. 2048 gives "2.0KB/s". */
    public static String format(Context context, float rate) {
        if (rate >= 1024 * 1024) {
            return String.format(Locale.US, "%.1fMB/s", rate / (1024 * 1024));
        }
        if (rate >= 1024) {
            return String.format(Locale.US, "%.1fKB/s", rate / 1024);
        }
        return String.format(Locale.US, "%dB/s", (int) rate);
    }

    public static String formatProgress(Context context, float progress) {
        return (int) progress + "%";
    }
}
