package com.nd.pptshell.statistics;

import android.app.Activity;
import android.content.Context;

import com.google.gson.JsonObject;
import com.nd.cloudatlas.CloudAtlas;
import com.nd.cloudatlas.UploadStrategy;
import com.nd.smartcan.accountclient.UCUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import standin.AccountServer;
import standin.CollectorServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Events written by the statistics SDK and by CloudAtlas reach the collector stand-in. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = android.app.Application.class) // the parts under test, without the app start
public class AnalyticsUploadTest {
    private final AccountServer uc = new AccountServer();
    private CollectorServer collector;
    private String ucBase;
    private String collectorBase;

    @Before
    public void setUp() throws Exception {
        ucBase = "http://127.0.0.1:" + uc.start(0);
        collector = new CollectorServer(uc);
        collectorBase = "http://127.0.0.1:" + collector.start(0);
        uc.addAccount("stats", UCUtil.encryptMD5WithSalt("stats-pwd"), "org", "collector");
    }

    @After
    public void tearDown() {
        Statistics.destroy();
        collector.stop();
        uc.stop();
    }

    @Test
    public void statisticsEventIsUploadedWithTheServiceAccountsToken() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Statistics.init(context, Configuration.newBuilder().appId("app-1").ucHost(ucBase).ucOrgName("org")
                .ucAccount("stats").ucPassword("stats-pwd").collectionHost(collectorBase).isDebug(false).build());
        Statistics.addData("{\"event_id\":7,\"page\":\"login\"}");
        List<JsonObject> items = waitForItems(new Source() {
            @Override
            public List<JsonObject> get() {
                return collector.statisticsItems();
            }
        });
        assertEquals(7, items.get(0).get("event_id").getAsInt());
        assertEquals("login", items.get(0).get("page").getAsString());
    }

    @Test
    public void cloudAtlasSessionAndEventAreUploaded() throws Exception {
        System.setProperty("cloudatlas.url.local", collectorBase + "/cloudatlas/");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CloudAtlas.init(activity, false);
        CloudAtlas.setUploadStrategy(UploadStrategy.UPLOAD_REALTIME);
        CloudAtlas.onResume(activity);
        CloudAtlas.onEvent("0042", "clicked");
        long end = System.currentTimeMillis() + 20000;
        String all = "";
        while (System.currentTimeMillis() < end && !all.contains("0042")) {
            Thread.sleep(100);
            all = collector.atlasUploads().toString();
        }
        assertTrue(all, all.contains("\"id\":\"0042\"") && all.contains("\"info\":\"clicked\""));
        assertTrue(all, all.contains("sessionList") && all.contains("deviceList"));
    }

    private interface Source {
        List<JsonObject> get();
    }

    private static List<JsonObject> waitForItems(Source source) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            List<JsonObject> items = source.get();
            if (!items.isEmpty()) {
                return items;
            }
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        throw new AssertionError("nothing uploaded in time");
    }
}
