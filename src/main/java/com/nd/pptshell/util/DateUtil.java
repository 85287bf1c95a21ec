package com.nd.pptshell.util;

import android.content.Context;

import com.nd.pptshell.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date and duration texts.
 */
public class DateUtil {

    /** Date and time to the second, e.g. "2018-12-25 08:30:05". */
    public static final String NOW_TIME_SEC = "yyyy-MM-dd HH:mm:ss";
    /** A time stamp fit for file names, e.g. "2018-12-25_08-30-05". */
    public static final SimpleDateFormat STR_TIME = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US);
    private static final String COMMON_DATE = "yyyy-MM-dd HH:mm";

    /** The moment, in this device's time zone. */
    public static String getDateFormatString(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    public static String getCommonDateFormatString(long millis) {
        return getDateFormatString(millis, COMMON_DATE);
    }

    /** A duration in seconds in the pattern, e.g. 125 s with "mm:ss" gives "02:05". */
    public static String getTimeStrBySecond(String pattern, long second) {
        return getTimeStrByMillisSecond(pattern, second * 1000L);
    }

    /** A duration in milliseconds in the pattern, e.g. 125000 ms with "mm:ss" gives "02:05". */
    public static String getTimeStrByMillisSecond(String pattern, long millis) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }

    /** A duration in words, hours and minutes only where there are some, e.g. "2 min 5 s". */
    public static String getTimeStrBySecond(Context context, int second) {
        int hours = second / 3600;
        int minutes = second % 3600 / 60;
        StringBuilder sb = new StringBuilder();
        if (hours > 0) {
            sb.append(context.getString(R.string.quick_video_hours, hours));
        }
        if (hours > 0 || minutes > 0) {
            sb.append(context.getString(R.string.quick_video_minutes, minutes));
        }
        sb.append(context.getString(R.string.quick_video_seconds, second % 60));
        return sb.toString();
    }

    /**
     * Whether today lies from daysBefore days before to daysAfter days after the date
     * ("yyyy-MM-dd"), both ends included.
     */
    public static boolean isEffectiveDate(String date, int daysBefore, int daysAfter) {
        try {
            Calendar day = Calendar.getInstance();
            day.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date));
            Calendar begin = (Calendar) day.clone();
            begin.add(Calendar.DAY_OF_MONTH, -daysBefore);
            Calendar end = (Calendar) day.clone();
            end.add(Calendar.DAY_OF_MONTH, daysAfter + 1);
            long now = System.currentTimeMillis();
            return now >= begin.getTimeInMillis() && now < end.getTimeInMillis();
        } catch (ParseException e) {
            return false;
        }
    }
}
