package com.nd.pptshell;

import static com.nd.pptshell.tools.ToolTestSupport.findText;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.nd.pptshell.appstart.AppStartDelegate;
import com.nd.pptshell.newui.MainMenu;
import com.nd.pptshell.newui.MainNewActivity;

import com.nd.smartcan.appfactory.demo.ContainerApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The main screen after the start: privacy consent, privacy settings and the side menu. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ContainerApplication.class)
public class MainScreenTest {

    /** What the start does before the main screen (SplashActivity.initMyApp, then PptComponent.onInit), without AppFactory. */
    public static MainNewActivity startMain() {
        startApp();
        return Robolectric.buildActivity(MainNewActivity.class).setup().get();
    }

    public static void startApp() {
        Application app = RuntimeEnvironment.getApplication();
        AppStartDelegate.getInstance().initLocale();
        App.InstanceApp(app);
        App.getApp().attachBaseContext(app);
        App.getApp().onCreate();
    }

    @Test
    public void firstRunAsksForPrivacyConsentOnce() {
        MainNewActivity main = startMain();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View root = dialog.getWindow().getDecorView();
        root.findViewById(R.id.tv_privacy_btn).performClick();
        Intent link = shadowOf(main).getNextStartedActivity();
        assertEquals(LoadUrlActivity.class.getName(), link.getComponent().getClassName());
        assertEquals("https://app.example/user-agreement", link.getStringExtra("load_url"));

        findText(root, main.getString(R.string.privacy_dialog_agree)).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(App.getApp().isAgreePrivacy());
        assertFalse(App.getApp().isNeedShowPrivacy());
    }

    public static MainMenu findMenu(View v) {
        if (v instanceof MainMenu) return (MainMenu) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                MainMenu m = findMenu(((ViewGroup) v).getChildAt(i));
                if (m != null) return m;
            }
        }
        return null;
    }
}
