package com.nd.pptshell.courseware;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.nd.pptshell.App;
import com.nd.pptshell.commonsdk.common.CommonSdkConstant;
import com.nd.pptshell.commonsdk.common.UrlKey;
import com.nd.pptshell.courseware.pptcousesdk.CourseManager;
import com.nd.pptshell.courseware.pptcousesdk.ICourseManager;
import com.nd.pptshell.courseware.pptcousesdk.LcmsCourseManager;
import com.nd.pptshell.courseware.pptcousesdk.restful.JsonRpc;
import com.nd.pptshell.stubserver.CoursewareServer;
import com.nd.pptshell.thirdLogin.ThirdsServer;

import java.time.Duration;
import java.util.HashMap;
import java.util.concurrent.Callable;

import fi.iki.elonen.NanoHTTPD;

/** One courseware stand-in per test sandbox, and the app's hosts pointed at it as its config does. */
final class CourseTestSupport {
    /** Lives as long as the CourseManager singleton of the same sandbox. */
    static CoursewareServer server;

    static CoursewareServer start(Application app) throws Exception {
        if (server == null) {
            server = new CoursewareServer(0);
            server.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
        }
        App.InstanceApp(app).attachBaseContext(app);
        HashMap<String, String> hosts = new HashMap<>();
        hosts.put("LifeCycleURL", server.url());
        hosts.put("UCLogin_AvatarServer", server.url() + "v0.1/");
        ThirdsServer.getInstance().initBaseUrl(hosts);
        CommonSdkConstant.init(app, "test");
        CommonSdkConstant.setUrl(UrlKey.CS_SERVER_URL, server.url() + "v0.1/");
        return server;
    }

    static ICourseManager manager(Application app) {
        return new CourseManager.Builder(app).setCacheDir(app.getCacheDir().getPath()).builder();
    }

    /** Runs the main looper until the condition holds (network answers arrive on it). */
    static void idleUntil(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Delayed messages (the downloader batches its callbacks) need the clock to move too.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
    }

    /** A CourseCallBack that keeps the last result or failure. */
    static class Result implements LcmsCourseManager.CourseCallBack {
        volatile JsonRpc rpc;
        volatile Throwable failure;

        boolean done() {
            return rpc != null || failure != null;
        }

        JsonRpc await() throws Exception {
            idleUntil(this::done);
            if (failure != null) {
                throw new AssertionError(failure);
            }
            return rpc;
        }

        @Override
        public void onComplete() {
        }

        @Override
        public void onSuccess(JsonRpc result) {
            rpc = result;
        }

        @Override
        public void onFailed(Throwable ex) {
            failure = ex;
        }

        @Override
        public void onCanceled() {
        }
    }
}
