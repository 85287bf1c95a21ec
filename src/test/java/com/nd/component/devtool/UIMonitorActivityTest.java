package com.nd.component.devtool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.nd.component.R;
import com.nd.smartcan.appfactory.utils.LogUIMonitor;
import com.nd.smartcan.frame.util.AppContextUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Component dev tools: the UI monitor screen opens and closes the monitor and shows its recorded files. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UIMonitorActivityTest {
    @Test
    public void opensClosesMonitorAndShowsRecords() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContextUtils.init(app);
        File dir = new File(app.getExternalFilesDir(null), "logs/UIMonitor");
        dir.mkdirs();
        Files.write(new File(dir, "20261215.log").toPath(), "620ms slow click".getBytes(StandardCharsets.UTF_8));

        UIMonitorActivity activity = Robolectric.buildActivity(UIMonitorActivity.class).setup().get();
        activity.findViewById(R.id.tv_uiMonitor_closeMonitor).performClick();
        assertEquals(app.getString(R.string.maincomponent_devtool_UI_monitor_openfirst_toast), ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.tv_uiMonitor_openMonitor).performClick();
        assertTrue(LogUIMonitor.isMonitorStart());
        activity.findViewById(R.id.tv_uiMonitor_closeMonitor).performClick();
        assertFalse(LogUIMonitor.isMonitorStart());

        // each setting question stores its own answer: declining the upload leaves the start-up choice alone
        activity.findViewById(R.id.tv_uiMonitor_configMonitor).performClick();
        activity.findViewById(R.id.tv_uiMonitor_configMonitor_upload2Server).performClick();
        shadowOf((ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).performItemClick(1);
        SharedPreferences prefs = app.getSharedPreferences("UIMonitor", Context.MODE_PRIVATE);
        assertFalse(prefs.getBoolean("isUploadToServer", true));
        assertFalse(prefs.contains("openMonitorOnStartup"));

        activity.findViewById(R.id.tv_uiMonitor_showMonitor).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_monitor_show_monitordata).getVisibility());
        ListView list = activity.findViewById(R.id.lv_mornitor_data);
        assertEquals("20261215.log", list.getAdapter().getItem(0));
        shadowOf(list).performItemClick(0);
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        AlertDialog dialog = choice;
        for (int i = 0; i < 100 && dialog == choice; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            dialog = ShadowAlertDialog.getLatestAlertDialog();
        }
        assertEquals("620ms slow click", shadowOf(dialog).getMessage().toString());
    }
}
