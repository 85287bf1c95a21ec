/*
 * Maps time-zone IDs to locale-style strings and reports the device's current time-zone ID. A
 * static block fills timezoneMap once, when the class loads. getLocale returns only the raw zone
 * ID, which callers can use as a key into timezoneMap.
 */
package com.nd.pptshell.common.util;

import java.util.Calendar;
import java.util.HashMap;
import java.util.TimeZone;

public class TimeZoneLocaleUtils {

    public static final String HK = "Asia/Hong_Kong";

    public static final String CN = "Asia/Shanghai";

    public static final String TH = "Asia/Bangkok";

    /**
     * Keys are time-zone IDs and values are language_country strings, with many American zones
     * sharing "en_US"; looking up an unlisted ID returns null.
     */
    public static HashMap<String, String> timezoneMap = new HashMap<String, String>();

    static {
        timezoneMap.put("Pacific/Honolulu", "en_US");
        timezoneMap.put("America/Anchorage", "en_US");
        timezoneMap.put("America/Los_Angeles", "en_US");
        timezoneMap.put("America/Tijuana", "en_US");
        timezoneMap.put("America/Phoenix", "en_US");
        timezoneMap.put("America/Denver", "en_US");
        timezoneMap.put("America/Costa_Rica", "en_US");
        timezoneMap.put("America/Chicago", "en_US");
        timezoneMap.put("America/Mexico_City", "en_US");
        timezoneMap.put("America/Regina", "en_US");
        timezoneMap.put("America/New_York", "en_US");
        timezoneMap.put("America/Santiago", "en_US");

        timezoneMap.put("Europe/London", "en_UK");

        timezoneMap.put("Europe/Moscow", "ru_RU");

        timezoneMap.put("Asia/Bangkok", "th_TH");

        timezoneMap.put("Asia/Shanghai", "zh_CN");

        timezoneMap.put("Asia/Hong_Kong", "zh_HK");

        timezoneMap.put("Asia/Taipei", "zh_TW");

        timezoneMap.put("Asia/Seoul", "ko_KR");
        timezoneMap.put("Asia/Tokyo", "ja_JA");
    }

    /**
     * Reads the zone from a fresh Calendar, so it gives the default zone at call time, for example
     * "Asia/Shanghai" rather than "zh_CN".
     */
    public static String getLocale() {
        TimeZone tz = Calendar.getInstance().getTimeZone();
        return tz.getID();
    }
}
