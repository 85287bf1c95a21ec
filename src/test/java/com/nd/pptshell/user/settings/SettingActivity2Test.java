package com.nd.pptshell.user.settings;

import com.nd.pptshell.MainScreenTest;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.nd.pptshell.R;
import com.nd.pptshell.global.GlobalParams;
import com.nd.pptshell.slidemenu.about.AboutActivity;
import com.nd.pptshell.slidemenu.hd.HdSettingActivity;
import com.nd.pptshell.slidemenu.languagesetting.LanguageSettingActivity;
import com.nd.pptshell.slidemenu.version.VersionSwitchActivity;
import com.nd.pptshell.user.settings.model.SettingItem;
import com.nd.pptshell.user.settings.view.SettingActivity2;
import com.nd.pptshell.util.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Job 39: each switch of the settings screen is stored, each row opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivity2Test {

    @Test
    public void switchesAreStoredAndRowsOpenTheirScreens() {
        MainScreenTest.startApp();
        GlobalParams.fromOtherAppLaunch = false; // started from the launcher, not by another app or a shortcut
        GlobalParams.fromShortCutLaunch = false;
        SettingActivity2 activity = Robolectric.buildActivity(SettingActivity2.class).setup().get();
        Map<String, String> keys = new HashMap<String, String>();
        keys.put(activity.getString(R.string.tool_tv_quick_transfer_pic), "enableQtpOptions");
        keys.put(activity.getString(R.string.tool_quick_transfer_video), "enableQtvOptions");
        keys.put(activity.getString(R.string.tool_tv_quick_transfer_file), "enableLocalPptOptions");
        keys.put(activity.getString(R.string.courseware_lib), "enableCourseDownloadOptions");
        keys.put(activity.getString(R.string.shortcut_laser), "enableLaserOptions");
        keys.put(activity.getString(R.string.setting_display_option), "enableDisplayOptions");
        Map<String, Class<?>> screens = new HashMap<String, Class<?>>();
        screens.put(activity.getString(R.string.setting_multiple_hd), HdSettingActivity.class);
        screens.put(activity.getString(R.string.setting_multiple_language), LanguageSettingActivity.class);
        screens.put(activity.getString(R.string.dlg_switch_env_btn), VersionSwitchActivity.class);
        screens.put(activity.getString(R.string.setting_about_app), AboutActivity.class);

        ListView list = (ListView) activity.findViewById(R.id.lv_setting);
        int switches = 0, rows = 0;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object o = list.getAdapter().getItem(i);
            if (!(o instanceof SettingItem)) {
                continue;
            }
            SettingItem item = (SettingItem) o;
            if (keys.containsKey(item.name)) {
                CompoundButton button = (CompoundButton) list.getAdapter().getView(i, null, list)
                        .findViewById(R.id.sb_settings_switchButton);
                button.performClick();
                assertFalse(item.name, PreferenceUtil.getValue(activity, keys.get(item.name), true));
                switches++;
            } else if (screens.containsKey(item.name)) {
                list.performItemClick(null, i, i);
                assertEquals(screens.get(item.name).getName(),
                        shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
                rows++;
            }
        }
        assertEquals(keys.size(), switches);
        assertEquals(screens.size(), rows);
    }
}
