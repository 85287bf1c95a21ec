/*
 * Builds TimeData records stamped with the current day in yyyyMMdd form, with a begin time and an
 * optional end time.
 */
package com.nd.pptshell.collection.util;

import com.nd.pptshell.collection.bean.TimeData;
import com.nd.sdp.imapp.fix.Hack;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 生成时间信息
 */
public class TimeUtil {
    public TimeUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static TimeData getTimeData() {
        // Begin time is now and the end is passed as 0L, so the end time is left unset.
        return getTimeData(System.currentTimeMillis(), 0L);
    }

    public static TimeData getTimeData(long beginTime, long endTime) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        // The day always comes from the current clock, not from beginTime, e.g. a record begun
        // yesterday but built today gets today's date.
        Date date = new Date();
        String dateStr = format.format(date);
        TimeData timeData = new TimeData();
        timeData.setDay(dateStr);
        timeData.setBeginTime(beginTime);
        // An endTime of 0 counts as "no end", so setEndTime is skipped.
        if (endTime != 0L) {
            timeData.setEndTime(endTime);
        }
        return timeData;
    }
}
