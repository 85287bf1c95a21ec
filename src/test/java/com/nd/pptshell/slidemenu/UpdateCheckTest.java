package com.nd.pptshell.slidemenu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.nd.pptshell.tools.ToolTestSupport;
import com.nd.pptshell.R;
import com.nd.pptshell.localeconfig.LocaleAnalysis;
import com.nd.pptshell.slidemenu.update.DownLoadService;
import com.nd.pptshell.user.AccountTestSupport;
import com.nd.pptshell.user.settings.view.SettingActivity2;
import com.nd.smartcan.appfactory.demo.ContainerApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import standin.UpdateServer;

/** "check for update" in the settings asks the gray-release service and downloads the newer release. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ContainerApplication.class)
public class UpdateCheckTest {
    private final UpdateServer server = new UpdateServer();

    @After
    public void stop() {
        server.stop();
    }

    /** Settings, "check for update", and the update service the screen starts, as Android would run it. */
    private SettingActivity2 checkForUpdate() throws Exception {
        String base = "http://127.0.0.1:" + server.start(0) + "/";
        SettingActivity2 settings = SettingsScreensTest.openSettings();
        LocaleAnalysis.getInstance().getCurrentState().GRAY_UPDATE_SERVER_URL = base;
        SettingsScreensTest.clickRow(settings, settings.getString(R.string.setting_app_update));
        ServiceController<DownLoadService> service = null;
        boolean check = false;
        for (Intent start; (start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (!DownLoadService.class.getName().equals(start.getComponent().getClassName())) continue;
            if (service == null) service = Robolectric.buildService(DownLoadService.class, start).create();
            service.withIntent(start).startCommand(0, 1);
            check |= DownLoadService.SERVICE_ACTION_START_CHECK.equals(start.getAction());
        }
        assertTrue(check);
        return settings;
    }

    private static View offerButton(String label) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            View v = d.isShowing() ? ToolTestSupport.findText(d.getWindow().getDecorView(), label) : null;
            if (v != null) return v;
        }
        return null;
    }

    @Test
    public void newerReleaseIsOfferedAndDownloaded() throws Exception {
        UpdateServer.Release release = server.addRelease(2, "1.1", "Faster page turning.", "");
        checkForUpdate();
        String updateNow = RuntimeEnvironment.getApplication().getString(R.string.dlg_btn_update_now);
        AccountTestSupport.waitFor(() -> offerButton(updateNow) != null);
        offerButton(updateNow).performClick();
        File apk = new File(RuntimeEnvironment.getApplication().getExternalCacheDir() != null
                ? RuntimeEnvironment.getApplication().getExternalCacheDir() : RuntimeEnvironment.getApplication().getCacheDir(), "ppt-1.1-1.1.apk");
        AccountTestSupport.waitFor(() -> new File(apk.getPath() + ".ok").exists());
        assertArrayEquals(release.apk, Files.readAllBytes(apk.toPath()));
    }

    /** With the settings list scrolled, the download's progress reaches the update row, which hides it at 100 %. */
    @Test
    public void progressGoesToTheUpdateRowOfAScrolledList() throws Exception {
        server.addRelease(2, "1.1", "Faster page turning.", "");
        SettingActivity2 settings = checkForUpdate();
        ListView list = settings.findViewById(R.id.lv_setting);
        list.setSelection(3);
        shadowOf(Looper.getMainLooper()).idle();
        String updateNow = RuntimeEnvironment.getApplication().getString(R.string.dlg_btn_update_now);
        AccountTestSupport.waitFor(() -> offerButton(updateNow) != null);
        offerButton(updateNow).performClick();
        int row = SettingsScreensTest.row(list, settings.getString(R.string.setting_app_update));
        AccountTestSupport.waitFor(() -> list.getChildAt(row - list.getFirstVisiblePosition())
                .findViewById(R.id.tv_settings_item_status).getVisibility() == View.GONE);
    }

    @Test
    public void nothingNewerSaysTheAppIsUpToDate() throws Exception {
        server.addRelease(1, "1.0", "The installed release.", "");
        SettingActivity2 settings = checkForUpdate();
        AccountTestSupport.waitFor(() -> settings.getString(R.string.toast_update_tip).equals(ShadowToast.getTextOfLatestToast()));
    }
}
