package com.nd.pptshell.courseware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.drawable.AnimationDrawable;

import com.nd.pptshell.App;
import com.nd.pptshell.courseware.common.Variable;
import com.nd.pptshell.courseware.pptcousesdk.LcmsCourseManager;
import com.nd.pptshell.courseware.presenter.ISyncCloudContract;
import com.nd.pptshell.courseware.presenter.impl.SyncCloudPresenter;
import com.nd.pptshell.stubserver.CoursewareServer;
import com.nd.pptshell.thirdLogin.ThirdsServer;
import com.nd.pptshell.user.AccountTestSupport;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.UCUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import rx.Observable;

/** Syncing to the cloud disk asks for a login first; logged in, online and local coursewares land on the disk. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CourseSyncTest {
    private final AccountTestSupport accounts = new AccountTestSupport();
    private final List<String> calls = new ArrayList<>();

    private final ISyncCloudContract.IView view = new ISyncCloudContract.IView() {
        @Override
        public void onSyncSuccess(String position) {
            calls.add("success " + position);
        }

        @Override
        public void onSyncFailed(String errorMsg, String position) {
            calls.add("failed " + errorMsg);
        }

        @Override
        public void showSyncingToast() {
            calls.add("syncing");
        }

        @Override
        public void onNetworkError(String position) {
            calls.add("network");
        }

        @Override
        public void startLoginActivity() {
            calls.add("login");
        }

        @Override
        public void startBtnAnim(AnimationDrawable anim, int position) {
        }
    };

    @After
    public void tearDown() {
        accounts.stop();
        App.setLogin(false);
        Variable.isSyncing = false;
    }

    @Test
    public void syncAsksForLoginThenCopiesAndUploadsToTheDisk() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        accounts.start();
        CoursewareServer server = CourseTestSupport.start(app);
        HashMap<String, String> hosts = new HashMap<>();
        hosts.put(ThirdsServer.UrlType.UCLogin_BaseURL.name(), accounts.base + "v0.93/");
        hosts.put(ThirdsServer.UrlType.LifeCycleURL.name(), server.url());
        ThirdsServer.getInstance().initBaseUrl(hosts);
        UCManager.getInstance().setBaseUrl(accounts.base + "v0.93/");
        SyncCloudPresenter presenter = new SyncCloudPresenter(view);

        presenter.syncOnlineCoursewareToCloud("cw-position", "上下前后.pptx", 1000, 3, "普通", 0, new AnimationDrawable());
        assertEquals("login", calls.get(0));

        long uid = accounts.server.addAccount("teacher", UCUtil.encryptMD5WithSalt("secret"), "local", "Teacher");
        final CurrentUser[] user = AccountTestSupport.login("teacher", "secret");
        CourseTestSupport.idleUntil(() -> user[0] != null);
        App.setLogin(true);

        // The replay after login sends the courseware kept from the first attempt.
        presenter.syncOnlineCoursewareToCloud();
        CourseTestSupport.idleUntil(() -> calls.size() > 1);
        assertEquals("success 0", calls.get(1));

        // A courseware larger than the free space is refused before anything is copied.
        presenter.syncOnlineCoursewareToCloud("cw-count-1", "数一数 课件.pptx", CoursewareServer.CAPACITY + 1, 3, "火热", 1, new AnimationDrawable());
        CourseTestSupport.idleUntil(() -> calls.size() > 2);
        assertEquals("failed Not enough space on the cloud drive", calls.get(2));

        File local = new File(app.getFilesDir(), "我的课件.pptx");
        try (FileOutputStream out = new FileOutputStream(local)) {
            out.write("a local presentation".getBytes("UTF-8"));
        }
        presenter.syncLocalCoursewareToCloud(local.getPath(), 1, "普通", new AnimationDrawable());
        CourseTestSupport.idleUntil(() -> calls.size() > 3);
        assertEquals("success null", calls.get(3));

        List<JSONObject> disk = new ArrayList<>();
        for (com.alibaba.fastjson.JSONObject e : server.disk(String.valueOf(uid))) {
            disk.add(new JSONObject(e.toJSONString()));
        }
        assertEquals(2, disk.size());
        assertEquals("上下前后", disk.get(0).getString("name"));
        assertEquals("我的课件", disk.get(1).getString("name"));
        assertTrue(server.usedSpace(String.valueOf(uid)) > 0);
    }

    @Test
    public void recommendNameWithNoParamsIsSignedForItsOwnPath() throws Exception {
        CourseTestSupport.start(RuntimeEnvironment.getApplication());
        final List<String> signed = new ArrayList<>();
        new LcmsCourseManager("u", "p", "host", null, null) {
            @Override
            public Observable<String> getAuth(String method, String uri) {
                signed.add(method + " " + uri);
                return Observable.just("");
            }
        }.getRecommendName(new HashMap<String, String>());
        assertEquals("[GET v1.0/edu_public/101ppt/network_disk/files/recommend_name]", signed.toString());
    }
}
