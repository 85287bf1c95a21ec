package com.nd.pptshell.slidemenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.pptshell.MainScreenTest;
import com.nd.pptshell.R;
import com.nd.pptshell.global.GlobalParams;
import com.nd.pptshell.newui.MainNewActivity;
import com.nd.pptshell.newui.SideMenuTest;
import com.nd.pptshell.slidemenu.about.AboutActivity;
import com.nd.pptshell.slidemenu.hd.EnumHdMode;
import com.nd.pptshell.slidemenu.hd.HdSettingActivity;
import com.nd.pptshell.slidemenu.languagesetting.LanguageSettingActivity;
import com.nd.pptshell.slidemenu.version.VersionSwitchActivity;
import com.nd.pptshell.tools.ToolTestSupport;
import com.nd.pptshell.user.settings.model.SettingItem;
import com.nd.pptshell.user.settings.view.SettingActivity2;
import com.nd.pptshell.util.PreferenceCache;
import com.nd.pptshell.util.PreferenceUtil;
import com.nd.smartcan.appfactory.demo.ContainerApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The settings screen reached from the side menu, its switches, the language and HD-mode screens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ContainerApplication.class)
public class SettingsScreensTest {

    /** Opens Settings from the side menu. */
    static SettingActivity2 openSettings() {
        MainNewActivity main = MainScreenTest.startMain();
        SideMenuTest.clickMenuItem(main, main.getString(R.string.sidebar_setting));
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingActivity2.class.getName(), settings.getComponent().getClassName());
        return Robolectric.buildActivity(SettingActivity2.class, settings).setup().get();
    }

    /** The position of the settings row with the given label. */
    static int row(ListView list, String label) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof SettingItem && label.equals(((SettingItem) item).name)) return i;
        }
        throw new AssertionError("no settings row " + label);
    }

    /** Clicks the settings row with the given label. */
    static void clickRow(SettingActivity2 screen, String label) {
        ListView list = screen.findViewById(R.id.lv_setting);
        int i = row(list, label);
        list.performItemClick(list.getChildAt(i), i, i);
    }

    static Intent openSettingsRow(String label) {
        SettingActivity2 screen = openSettings();
        clickRow(screen, label);
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void switchingLanguageStoresItAndShowsTextsInIt() {
        PreferenceCache.setLanguageType(RuntimeEnvironment.getApplication(), "en");
        Intent open = openSettingsRow("Language");
        assertEquals(LanguageSettingActivity.class.getName(), open.getComponent().getClassName());
        LanguageSettingActivity screen = Robolectric.buildActivity(LanguageSettingActivity.class, open).setup().get();
        ListView rows = screen.findViewById(R.id.lv_language_setting);
        assertEquals(2, rows.getAdapter().getCount()); // zh_CN and en_US, as the env config lists them
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        screen.findViewById(R.id.btn_top_right).performClick();

        assertEquals("zh", PreferenceCache.getLanguageType(screen));
        Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.nd.smartcan.appfactory.demo.SplashActivity", restart.getComponent().getClassName());
        LanguageSettingActivity again = Robolectric.buildActivity(LanguageSettingActivity.class).setup().get();
        assertEquals("语言", ((TextView) again.findViewById(R.id.titlebar_title)).getText().toString());
    }

    @Test
    public void aboutShowsTheHotlineWhoseConfirmOpensTheDialer() throws Exception {
        Intent open = openSettingsRow("About");
        AboutActivity screen = Robolectric.buildActivity(AboutActivity.class, open).setup().get();
        TextView number = screen.findViewById(R.id.tv_home_customer_hot_line_num);
        screen.findViewById(R.id.rl_column_phone).performClick();
        ToolTestSupport.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), screen.getString(R.string.dlg_confirm)).performClick();
        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + number.getText().toString().trim(), dial.getData().toString());
        Thread.sleep(600); // the shared click gate reopens 500 ms after this tap, for the next test's
    }

    @Test
    public void hdModeRowStoresTheChosenMode() {
        Intent open = openSettingsRow("HD mode");
        HdSettingActivity screen = Robolectric.buildActivity(HdSettingActivity.class, open).setup().get();
        ListView rows = screen.findViewById(R.id.lv_hdppt_setting);
        assertEquals(EnumHdMode.WIFI.ordinal(), PreferenceUtil.getHdMode(screen)); // until chosen
        rows.performItemClick(rows.getChildAt(2), 2, 2);
        assertEquals(EnumHdMode.CLOSE.ordinal(), PreferenceUtil.getHdMode(screen));
    }

    /** Each switch of the settings screen is stored; the environment row opens its screen. */
    @Test
    public void switchesAreStoredAndTheEnvironmentRowOpensItsScreen() {
        GlobalParams.fromOtherAppLaunch = false; // started from the launcher, not by another app or a shortcut
        GlobalParams.fromShortCutLaunch = false;
        SettingActivity2 screen = openSettings();
        ListView list = screen.findViewById(R.id.lv_setting);
        String[] keys = {"enableQtpOptions", "enableQtvOptions", "enableLocalPptOptions", "enableCourseDownloadOptions", "enableLaserOptions", "enableDisplayOptions"};
        int[] labels = {R.string.tool_tv_quick_transfer_pic, R.string.tool_quick_transfer_video, R.string.tool_tv_quick_transfer_file,
                R.string.courseware_lib, R.string.shortcut_laser, R.string.setting_display_option};
        for (int k = 0; k < keys.length; k++) {
            int i = row(list, screen.getString(labels[k]));
            list.getAdapter().getView(i, null, list).findViewById(R.id.sb_settings_switchButton).performClick();
            assertFalse(keys[k], PreferenceUtil.getValue(screen, keys[k], true));
        }
        clickRow(screen, screen.getString(R.string.dlg_switch_env_btn));
        assertEquals(VersionSwitchActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /** The environment screen's title button applies the chosen configuration: the one in use just closes the screen. */
    @Test
    public void environmentScreenAppliesTheChosenConfiguration() throws Exception {
        GlobalParams.fromOtherAppLaunch = false;
        Intent open = openSettingsRow(RuntimeEnvironment.getApplication().getString(R.string.dlg_switch_env_btn));
        VersionSwitchActivity screen = Robolectric.buildActivity(VersionSwitchActivity.class, open).setup().visible().get();
        ListView rows = screen.findViewById(R.id.lv_setting);
        com.nd.pptshell.user.AccountTestSupport.waitFor(() -> rows.getAdapter().getCount() == 1); // "Default", the one in use
        android.view.View apply = screen.findViewById(R.id.titlebar_right_btn);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(apply.isShown() && apply.getWidth() > 0 && apply.getHeight() > 0);
        apply.performClick();
        assertTrue(screen.isFinishing());
    }
}
