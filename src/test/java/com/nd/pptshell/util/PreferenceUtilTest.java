package com.nd.pptshell.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.preference.PreferenceManager;
import org.robolectric.RuntimeEnvironment;
import com.nd.pptshell.slidemenu.hd.EnumHdMode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PreferenceUtilTest {

    @Test
    public void settingsRoundTripThroughTheDefaultPreferences() {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(PreferenceUtil.getValue(context, "enableQtpOptions", true));
        PreferenceUtil.setValue(context, "enableQtpOptions", false);
        PreferenceUtil.setValue(context, "AI_ASSISTANT_AUTO_MIN_TIME", 90);
        PreferenceUtil.setValue(context, "mobile_net_tips_date", 20181225L);
        assertFalse(PreferenceUtil.getValue(context, "enableQtpOptions", true));
        assertEquals(90, PreferenceUtil.getValue(context, "AI_ASSISTANT_AUTO_MIN_TIME", 60));
        assertEquals(20181225L, PreferenceUtil.getValue(context, "mobile_net_tips_date", 0L));
        // the settings screen checks the same store for a key it has written
        assertTrue(PreferenceManager.getDefaultSharedPreferences(context).contains("enableQtpOptions"));
    }

    @Test
    public void hdModeIsWifiUntilChosen() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(EnumHdMode.WIFI.ordinal(), PreferenceUtil.getHdMode(context));
        PreferenceUtil.setValue(context, "HD_MODE", EnumHdMode.CLOSE.ordinal());
        assertEquals(EnumHdMode.CLOSE.ordinal(), PreferenceUtil.getHdMode(context));
    }
}
