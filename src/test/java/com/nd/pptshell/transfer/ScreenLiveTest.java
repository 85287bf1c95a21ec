package com.nd.pptshell.transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.nd.pptshell.command.ScreenLiveCommand;
import com.nd.sdp.ppt.android.screenlive.RecordByCodecActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 34: the screen-live page opened from its menu command asks the PC for the screen sync as it shows. */
@RunWith(RobolectricTestRunner.class)
public class ScreenLiveTest extends PcTestBase {

    @Test
    public void screenLivePageStartsTheScreenSyncWithThePc() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.setProperty("robolectric.bindRealServices", "true"); // the system binds the app's own services (as the start command)
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new ScreenLiveCommand(host, null).execute();
        await("the record page", () -> shadowOf(host).peekNextStartedActivity() != null);
        Intent page = shadowOf(host).getNextStartedActivity();
        assertEquals(RecordByCodecActivity.class.getName(), page.getComponent().getClassName());
        Robolectric.buildActivity(RecordByCodecActivity.class, page).setup();

        await("screen sync asked of the PC", () -> !pc.screen.orders.isEmpty());
        assertTrue(pc.screen.orders.get(0).startsWith("START "));
    }
}
