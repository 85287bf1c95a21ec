package com.nd.pptshell.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import org.robolectric.RuntimeEnvironment;
import java.util.Calendar;
import java.util.TimeZone;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DateUtilTest {
    private final TimeZone saved = TimeZone.getDefault();

    @After
    public void restore() {
        TimeZone.setDefault(saved);
    }

    @Test
    public void durationsIgnoreTheTimeZoneWhileDatesUseIt() {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        assertEquals("02:05", DateUtil.getTimeStrBySecond("mm:ss", 125));
        assertEquals("01:02:05", DateUtil.getTimeStrByMillisSecond("HH:mm:ss", 3725000L));
        Calendar c = Calendar.getInstance();
        c.set(2018, Calendar.DECEMBER, 25, 8, 30, 5);
        assertEquals("2018-12-25 08:30", DateUtil.getDateFormatString(c.getTimeInMillis(), "yyyy-MM-dd HH:mm"));
        assertEquals("2018-12-25 08:30:05", DateUtil.getDateFormatString(c.getTimeInMillis(), DateUtil.NOW_TIME_SEC));
    }

    @Test
    public void durationInWordsShowsOnlyTheUnitsItNeeds() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("1 h 0 min 5 s", DateUtil.getTimeStrBySecond(context, 3605));
        assertEquals("2 min 5 s", DateUtil.getTimeStrBySecond(context, 125));
        assertEquals("5 s", DateUtil.getTimeStrBySecond(context, 5));
    }
}
