package com.nd.pptshell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.nd.pptshell.global.GlobalParams;
import com.nd.pptshell.guide.GuideActivity;
import com.nd.pptshell.newui.MainNewActivity;
import com.nd.smartcan.appfactory.demo.ContainerApplication;
import com.nd.smartcan.appfactory.demo.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = ContainerApplication.class)
public class StartTest {

    /** Opens the splash, gives it focus and waits for the page AppFactory routes the launcher URL to. */
    public static Intent launch() throws InterruptedException {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.onWindowFocusChanged(true);
        Application app = RuntimeEnvironment.getApplication();
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void coldStartOpensGuideOnceThenMainScreen() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof ContainerApplication);
        Intent first = launch();
        assertNotNull(first);
        assertEquals(GuideActivity.class.getName(), first.getComponent().getClassName());
        Intent second = launch();
        assertEquals(MainNewActivity.class.getName(), second.getComponent().getClassName());
    }

    @Test
    @Config(application = Application.class)
    public void shortcutEntryForwardsToMainScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TransparentMainActivity.class).putExtra("shortcut", true);
        Activity a = Robolectric.buildActivity(TransparentMainActivity.class, intent).setup().get();
        assertTrue(GlobalParams.fromShortCutLaunch && GlobalParams.fromOtherAppLaunch);
        assertEquals(MainNewActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }
}
