package com.nd.pptshell.newui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ShortcutManager;
import android.view.View;
import android.widget.ListView;

import com.nd.pptshell.MainScreenTest;
import com.nd.pptshell.PrivacySettingsActivity;
import com.nd.pptshell.R;
import com.nd.pptshell.TransparentMainActivity;
import com.nd.pptshell.global.GlobalParams;
import com.nd.pptshell.courseware.ui.activity.CoursewareChapterDirActivity;
import com.nd.pptshell.courseware.ui.activity.CoursewareLibListActivity;
import com.nd.pptshell.share.ShareAppActivity;
import com.nd.pptshell.tools.ToolTestSupport;
import com.nd.smartcan.appfactory.demo.ContainerApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.annotation.Config;

/** A side-menu item opens its screen. */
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
    public void sideMenuPrivacyItemOpensPrivacySettings() throws Exception {
        MainNewActivity main = MainScreenTest.startMain();
        tap(main, SlidingmenuSettingAdapter.SettingType.PRIVACY);
        assertEquals(PrivacySettingsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** Taps the side-menu row of this type, a second after the last tap (the menu takes one tap a second). */
    private static void tap(MainNewActivity main, SlidingmenuSettingAdapter.SettingType type) throws InterruptedException {
        Thread.sleep(1100);
        ListView list = main.getWindow().getDecorView().findViewById(R.id.slidingmenu_setting_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            SlidingmenuSettingAdapter.SettingItem item = (SlidingmenuSettingAdapter.SettingItem) list.getAdapter().getItem(i);
            if (item.settingType == type) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no side-menu row " + type);
    }

    @Test
    public void sideMenuSharesTheAppPinsTheShortcutAndOpensTextRecognition() throws Exception {
        MainNewActivity main = MainScreenTest.startMain();
        tap(main, SlidingmenuSettingAdapter.SettingType.SHARE);
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(ShareAppActivity.class.getName(), share.getComponent().getClassName());
        Robolectric.buildActivity(ShareAppActivity.class, share).setup();
        View board = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // the env config's share list: every target the board offers
        assertNotNull(ToolTestSupport.findText(board, main.getString(R.string.thirdlogin_platform_sina_weibo)));
        assertNotNull(ToolTestSupport.findText(board, main.getString(R.string.thirdlogin_platform_google)));

        tap(main, SlidingmenuSettingAdapter.SettingType.SHORTCUT);
        ShortcutManager shortcuts = main.getSystemService(ShortcutManager.class);
        assertEquals(main.getString(R.string.ppt101_app_name), shortcuts.getPinnedShortcuts().get(0).getShortLabel().toString());
        Robolectric.buildActivity(TransparentMainActivity.class, shortcuts.getPinnedShortcuts().get(0).getIntent()).setup(); // the home screen's tap
        assertTrue(GlobalParams.fromShortCutLaunch);

        // text recognition needs an account: a signed-out user is asked to sign in
        tap(main, SlidingmenuSettingAdapter.SettingType.OCR);
        assertNotNull(ToolTestSupport.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(R.string.ocr_not_login_tips)));
    }

    @Test
    public void coursewareLibraryFirstAsksForAChapterWhoseButtonOpensTheCatalogue() throws Exception {
        MainNewActivity main = MainScreenTest.startMain();
        tap(main, SlidingmenuSettingAdapter.SettingType.COURSEWARE);
        CoursewareLibListActivity library = Robolectric.buildActivity(CoursewareLibListActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertTrue(library.findViewById(R.id.tv_exception_empty_tip).isShown());
        library.findViewById(R.id.bt_exception_operate_btn).performClick();
        assertEquals(CoursewareChapterDirActivity.class.getName(), shadowOf(library).getNextStartedActivity().getComponent().getClassName());
    }
}
