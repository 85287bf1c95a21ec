/*
 * Turns a past timestamp in milliseconds into a short label: minutes or hours ago within a day,
 * otherwise a formatted date. Timestamps in the future are clamped to a difference of zero and
 * treated as now.
 */
package com.nd.vrstore.common.utils;

import com.nd.sdp.imapp.fix.Hack;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class TimeUtil {

    public TimeUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static String format2HumanTime(long timestamp) {
    	long diffMills = System.currentTimeMillis() - timestamp;
    	if (diffMills <= 0) {
    		diffMills = 0;
    	}
        String s = null;
	    // Under one hour, minutes are floored: 59,999 ms is 0 minutes and gives the just-now text,
	    // while 125,000 ms gives 2 with the minutes-ago suffix.
	    if (diffMills < 1000*60*60) {//小于1小时，显示分钟前
	    	long min = diffMills/(1000*60);
	        s = min == 0 ? "刚刚" : min + "分钟前";
		} else if(diffMills < 1000*60*60*24) {//大于1小时，小于1天，显示小时前	    	
			// Between one and 24 hours, hours are floored: 7,199,999 ms gives 1 and 7,200,000
			// gives 2. One day is 86,400,000, which stays within int range.
			long hour = diffMills/(1000*60*60);
	        s = hour + "小时前";
	    } else {
	        Calendar now = Calendar.getInstance();
	            Calendar base = Calendar.getInstance();
	            base.setTimeInMillis(timestamp);
	            
	            // Years are compared by calendar year, not elapsed time. A timestamp from the
	            // previous year gets the full year-month-day form even if it is only two days old,
	            // while an older one from the current year shows month, day and time.
	            int diffYears = now.get(Calendar.YEAR) - base.get(Calendar.YEAR);
	    	        String pattern = diffYears > 0 ? "yyyy-MM-dd" : "MM-dd HH:mm";
	            // SimpleDateFormat uses the default locale and time zone, and format accepts the
	            // long as a Number of milliseconds.
	            SimpleDateFormat df = new SimpleDateFormat(pattern);
	            StringBuilder dateFormat = new StringBuilder(df.format(timestamp));
	            s = dateFormat.toString();
	    }        
	 return s;
    }
}
