// Stand-in for the maker's commons utility library (com.nd.smartcan.commons.util.helper.DateUtil).
package com.nd.smartcan.commons.util.helper;

import java.util.Calendar;
import java.util.Date;

public final class DateUtil {
    private DateUtil() {
    }

    /**
     * The start (00:00:00.000, local time) of the day after today.
     */
    public static Date getNextDay() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }
}
