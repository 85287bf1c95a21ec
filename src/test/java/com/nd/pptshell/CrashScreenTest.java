package com.nd.pptshell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.nd.pptshell.util.CustomActivityOnCrash;
import com.nd.smartcan.appfactory.demo.ContainerApplication;
import com.nd.smartcan.appfactory.demo.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An uncaught crash after the app's start leads to the error screen, which restarts the app from its launcher. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = ContainerApplication.class)
public class CrashScreenTest {

    @Test
    public void uncaughtCrashOpensErrorScreenWithDetails() throws Exception {
        StartTest.launch(); // the start installs the app's crash handler
        Thread crashing = new Thread(() -> { // the JVM hands its uncaught exception to the process's handler
            throw new IllegalStateException("boom");
        });
        crashing.start();
        crashing.join();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DefaultErrorActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(SplashActivity.class, CustomActivityOnCrash.getRestartActivityClassFromIntent(intent));
        assertTrue(CustomActivityOnCrash.getAllErrorDetailsFromIntent(RuntimeEnvironment.getApplication(), intent).contains("boom"));
        Activity error = Robolectric.buildActivity(DefaultErrorActivity.class, intent).setup().get();
        error.findViewById(R.id.customactivityoncrash_error_activity_restart_button).performClick();
        assertEquals(SplashActivity.class.getName(), shadowOf(error).getNextStartedActivity().getComponent().getClassName());
    }
}
