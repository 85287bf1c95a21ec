package com.nd.component.devtool;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.widget.ListView;

import com.nd.component.R;
import com.nd.smartcan.frame.util.AppContextUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Component dev tools: the web view log screen lists the log files and shows the one tapped. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebviewLogActivityTest {
    @Test
    public void listsLogFilesAndShowsTheTappedOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContextUtils.init(app);
        File dir = new File(app.getExternalFilesDir(null), "logs/webviewLog");
        dir.mkdirs();
        Files.write(new File(dir, "b.log").toPath(), "page loaded".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(dir, "a.log").toPath(), "first".getBytes(StandardCharsets.UTF_8));

        WebviewLogActivity activity = Robolectric.buildActivity(WebviewLogActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.ll_webviewlog);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("a.log", list.getAdapter().getItem(0));

        shadowOf(list).performItemClick(1);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("page loaded", shadowOf(dialog).getMessage().toString());
    }
}
