package com.nd.pptshell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.nd.pptshell.util.CustomActivityOnCrash;
import com.nd.smartcan.appfactory.demo.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An uncaught crash leads to the error screen, which restarts the app from its launcher. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = android.app.Application.class) // the parts under test, without the app start
public class CrashScreenTest {

    @Test
    public void uncaughtCrashOpensErrorScreenWithDetails() {
        com.nd.pptshell.util.AppUtils.init(RuntimeEnvironment.getApplication()); // as the app start does
        Thread.UncaughtExceptionHandler old = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(null); // an earlier test's application may have installed one
        CustomActivityOnCrash.install(RuntimeEnvironment.getApplication());
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(old);
        handler.uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DefaultErrorActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(SplashActivity.class, CustomActivityOnCrash.getRestartActivityClassFromIntent(intent));
        assertTrue(CustomActivityOnCrash.getAllErrorDetailsFromIntent(RuntimeEnvironment.getApplication(), intent).contains("boom"));
        Activity error = Robolectric.buildActivity(DefaultErrorActivity.class, intent).setup().get();
        error.findViewById(R.id.customactivityoncrash_error_activity_restart_button).performClick();
        assertEquals(SplashActivity.class.getName(), shadowOf(error).getNextStartedActivity().getComponent().getClassName());
    }
}
