package com.nd.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;

import com.nd.smartcan.appfactory.defaultfactorybusiness.ApfEventBean;
import com.nd.smartcan.appfactory.defaultfactorybusiness.ApfEventBeanOrmDao;
import com.nd.smartcan.frame.util.AppContextUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.Callable;

/** Component dev tools: the performance list shows the valid recorded start times, opens one, writes JSON and clears. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShowPerformListActivityTest {

    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    @Test
    public void showsValidStartTimesOpensOneWritesJsonAndClears() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContextUtils.init(app);
        ApfEventBeanOrmDao dao = new ApfEventBeanOrmDao();
        dao.insert(new ApfEventBean("1000", "appfactory_init", 1000, 1750));
        dao.insert(new ApfEventBean("1000", "first_page", 1750, 1900));
        dao.insert(new ApfEventBean("5000", "appfactory_init", 5000, 4000)); // ends before it begins: not valid

        final ShowPerformListActivity activity = Robolectric.buildActivity(ShowPerformListActivity.class).setup().get();
        final ListView list = activity.findViewById(R.id.myListView);
        await(() -> list.getAdapter().getCount() == 1);
        assertTrue(list.getAdapter().getItem(0).toString().endsWith("900 ms"));

        shadowOf(list).performItemClick(0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShowPerformActivity.class.getName(), detail.getComponent().getClassName());
        ShowPerformActivity page = Robolectric.buildActivity(ShowPerformActivity.class, detail).setup().get();
        ListView stepList = (ListView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("first_page  150 ms", stepList.getAdapter().getItem(2));

        activity.findViewById(R.id.generateJsonFiles).performClick();
        await(() -> ShowPerformListActivityTest.toast().startsWith(activity.getString(R.string.maincomponent_start_time_generate_success)));
        assertTrue(new File(app.getExternalFilesDir(null), "performance/start_1000.json").isFile());

        activity.findViewById(R.id.clearBenchMarks).performClick();
        await(() -> list.getAdapter().getCount() == 0);
        assertEquals(0, dao.queryAll().size());
    }

    private static String toast() {
        String t = ShadowToast.getTextOfLatestToast();
        return t == null ? "" : t;
    }
}
