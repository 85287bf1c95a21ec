package com.nd.pptshell.newui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.nd.pptshell.MainScreenTest;
import com.nd.pptshell.PrivacySettingsActivity;
import com.nd.pptshell.R;
import com.nd.smartcan.appfactory.demo.ContainerApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 3: a side-menu item opens its screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ContainerApplication.class)
public class SideMenuTest {

    /** Clicks the side-menu row showing the given label, as a tap on the list does. */
    public static void clickMenuItem(MainNewActivity main, String label) {
        ListView list = main.getWindow().getDecorView().findViewById(R.id.slidingmenu_setting_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (label.equals(main.getString(((SlidingmenuSettingAdapter.SettingItem) list.getAdapter().getItem(i)).text))) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no side-menu item " + label);
    }

    @Test
    public void sideMenuPrivacyItemOpensPrivacySettings() {
        MainNewActivity main = MainScreenTest.startMain();
        ListView list = main.getWindow().getDecorView().findViewById(R.id.slidingmenu_setting_list);
        SlidingmenuSettingAdapter.SettingItem privacy = null;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            SlidingmenuSettingAdapter.SettingItem item = (SlidingmenuSettingAdapter.SettingItem) list.getAdapter().getItem(i);
            if (item.settingType == SlidingmenuSettingAdapter.SettingType.PRIVACY) privacy = item;
        }
        MainMenu menu = MainScreenTest.findMenu(main.getWindow().getDecorView());
        menu.new SubscribeItemClickListener().onClickEvent(privacy);
        assertEquals(PrivacySettingsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
