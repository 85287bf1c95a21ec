package com.nd.pptshell.courseware;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.liulishuo.filedownloader.DownloadController;
import com.liulishuo.filedownloader.FileDownloader;
import com.nd.browser.officereader.callback.PPTConverterCallbackAdapter;
import com.nd.browser.officereader.converter.ConverterFactory;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.alibaba.fastjson.JSON;
import com.nd.pptshell.App;
import com.nd.pptshell.courseware.pptcousesdk.LcmsCourseManager;
import com.nd.pptshell.courseware.pptcousesdk.dto.ppt.PPTCouseInfo;
import com.nd.pptshell.dao.PPTCourseDownloadInfo;
import com.nd.pptshell.event.FileDownloadEvent;
import com.nd.pptshell.R;
import com.nd.pptshell.stubserver.CoursewareServer;
import com.nd.pptshell.tools.transferppt.view.CourseLocalPreviewActivity;
import com.nd.pptshell.util.FilePathUtils;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Download a courseware with progress events; the finished file leaves the task list, previews and opens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CourseDownloadTest {
    private final List<FileDownloadEvent> events = new ArrayList<>();

    @Subscribe
    public void onEvent(FileDownloadEvent event) {
        events.add(event);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void downloadPostsProgressAndRecordsTheFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CoursewareServer server = CourseTestSupport.start(app);
        FilePathUtils.TRANSFER_FILE_RECV_PATH = new File(app.getFilesDir(), "receive").getPath() + "/";
        new File(FilePathUtils.TRANSFER_FILE_RECV_PATH).mkdirs();
        DownloadController.init(app);
        EventBus.getDefault().register(this);

        String url = server.url() + "v0.1/static/edu/coursewares/cw-compare/cw-compare.pptx";
        int id = DownloadController.download(url, "比多少", null, false);
        // FileDownloader runs in the app's process (assets/filedownloader.properties); the host runs the
        // service it started, which connects the downloader.
        CourseTestSupport.idleUntil(() -> shadowOf(app).peekNextStartedService() != null);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(FileDownloadService.SharedMainProcessService.class.getName(), started.getComponent().getClassName());
        assertNotNull("the manifest declares the download service", app.getPackageManager().resolveService(started, 0));
        Robolectric.buildService(FileDownloadService.SharedMainProcessService.class, started).create().startCommand(0, 1);
        CourseTestSupport.idleUntil(() -> DownloadController.getDownloadedPathById(id) != null);

        File file = new File(DownloadController.getDownloadedPathById(id));
        assertEquals("比多少.pptx", file.getName());
        byte[] served = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(url).build()).execute().body().bytes();
        assertArrayEquals(served, Files.readAllBytes(file.toPath()));
        assertEquals(FileDownloadEvent.EventType.completed, events.get(events.size() - 1).eventType);
        assertEquals(100, events.get(events.size() - 1).progress);
        assertNull(DownloadController.getTaskById(id));
        assertTrue(DownloadController.getAllTask().isEmpty());

        // the downloaded deck previews: each of its two slides is drawn
        final List<String> slides = new ArrayList<>();
        ConverterFactory.createConverter(app, new PPTConverterCallbackAdapter() {
            @Override
            public void onPartComplete(int completeIndex, int totalIndex, String imagePath) {
                slides.add(imagePath);
            }
        }, file.getPath()).run();
        assertEquals(2, slides.size());

        // opened from the local list: below the title bar upright, the whole screen once turned
        ActivityController<CourseLocalPreviewActivity> preview = Robolectric.buildActivity(CourseLocalPreviewActivity.class,
                new Intent().setData(Uri.fromFile(file)).putExtra(CourseLocalPreviewActivity.NDPX_PATH, file.getPath())).setup();
        View bar = preview.get().findViewById(R.id.titleBar_preview_ppt);
        View holder = preview.get().findViewById(R.id.fl_office_holder);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(bar.getBottom(), holder.getTop());
        RuntimeEnvironment.setQualifiers("+land");
        preview.configurationChange();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, holder.getTop());
    }

    @Test
    public void failedCourseDownloadIsReportedAsFailure() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CoursewareServer server = CourseTestSupport.start(app);
        App.getApp().setupDatabase();
        final List<String> calls = new ArrayList<>();
        PPTCouseInfo info = JSON.parseObject("{\"preview\":{\"Slide1\":\"p.png\"},\"tech_info\":{\"source\":{\"format\":\"pptx\"}}}", PPTCouseInfo.class);
        new LcmsCourseManager("u", "p", server.url(), null, app.getCacheDir().getPath()).downloadManager(app, info,
                server.url() + "v0.1/static/edu/coursewares/missing/missing.pptx", new LcmsCourseManager.DownloadCallBack() {
                    public void onSuccess(long id, PPTCourseDownloadInfo d) { calls.add("onSuccess"); }
                    public void progress(long id, PPTCourseDownloadInfo d) { }
                    public void pending(long id, PPTCourseDownloadInfo d) { }
                    public void complete(long id, PPTCourseDownloadInfo d) { calls.add("complete"); }
                    public void pause(long id, PPTCourseDownloadInfo d) { }
                    public void failure(long id, int errorCode) { calls.add("failure"); }
                    public void trafficReminder() { }
                    public void addTask(long id, PPTCourseDownloadInfo d) { }
                });
        if (!FileDownloader.getImpl().isServiceConnected()) {
            CourseTestSupport.idleUntil(() -> shadowOf(app).peekNextStartedService() != null);
            Robolectric.buildService(FileDownloadService.SharedMainProcessService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        }
        CourseTestSupport.idleUntil(() -> !calls.isEmpty());
        FileDownloader.getImpl().unBindService();
        assertEquals("[failure]", calls.toString());
    }

    @Test
    public void queuedCoursewareWithoutPreviewIsRecordedWithoutThumbnail() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CoursewareServer server = CourseTestSupport.start(app);
        App.getApp().setupDatabase();
        PPTCouseInfo info = JSON.parseObject("{\"preview\":{},\"tech_info\":{\"source\":{\"format\":\"pptx\"}}}", PPTCouseInfo.class);
        LcmsCourseManager lcms = new LcmsCourseManager("u", "p", server.url(), null, app.getCacheDir().getPath());
        long id = lcms.addTaskDownload(app, info, server.url() + "v0.1/static/edu/coursewares/cw-compare/cw-compare.pptx");
        CourseTestSupport.Result stored = new CourseTestSupport.Result();
        lcms.findDownloadList(stored);
        List<PPTCourseDownloadInfo> rows = (List<PPTCourseDownloadInfo>) stored.await().getBean();
        assertEquals(1, rows.size());
        assertEquals(id, (long) rows.get(0).getDownloadId());
        assertNull(rows.get(0).getThumbile());
    }
}
