package com.nd.sdp.ppt.android.screenlive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.media.CamcorderProfile;

import com.nd.pptshell.R;
import com.nd.pptshell.util.AppUtils;
import com.nd.pptshell.videoeditor.VideoEditorConstants;
import com.nd.sdp.ppt.android.screenlive.event.PcCloseEvent;
import com.nd.sdp.ppt.android.screenlive.event.ScreenLiveCancelScreenSyncEvent;
import com.nd.sdp.ppt.android.screenlive.event.ScreenLivePermissionFailedEvent;
import com.nd.sdp.ppt.android.screenlive.event.ScreenLiveStartRecordEvent;
import com.nd.sdp.ppt.android.screenlive.event.ScreenLiveTimeTooShortEvent;

import devicestandin.PhoneMediaStore;
import devicestandin.ShadowFileMediaRecorder;
import devicestandin.ShadowShownSurfaceView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowLooper;

/** Screen-live recording starts on the record button, and is refused without the permissions. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecordByCodecActivityTest {
    private final List<Object> events = new ArrayList<>();

    @Subscribe
    public void onEvent(ScreenLiveStartRecordEvent event) {
        events.add(event);
    }

    @Subscribe
    public void onEvent(ScreenLivePermissionFailedEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() {
        AppUtils.init(RuntimeEnvironment.getApplication());
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void recordButtonStartsRecording() {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<RecordByCodecActivity> controller = Robolectric.buildActivity(RecordByCodecActivity.class).setup();
        controller.get().findViewById(R.id.iv_record).performClick();
        assertEquals(1, events.size());
        assertTrue(events.get(0) instanceof ScreenLiveStartRecordEvent);
    }

    @Test
    public void refusedPermissionFinishes() {
        RecordByCodecActivity activity = Robolectric.buildActivity(RecordByCodecActivity.class).setup().get();
        assertTrue(activity.isFinishing());
        assertTrue(events.get(0) instanceof ScreenLivePermissionFailedEvent);
    }

    @Subscribe
    public void onEvent(ScreenLiveTimeTooShortEvent event) {
        events.add(event);
    }

    @Subscribe
    public void onEvent(ScreenLiveCancelScreenSyncEvent event) {
        events.add(event);
    }

    @Test
    public void pcCloseWithoutTheRecorderCancelsTheScreenSync() {
        // RecordActivity, refused the permissions, has no recorder when the PC closes the screen sharing
        ActivityController<RecordActivity> controller = Robolectric.buildActivity(RecordActivity.class).setup();
        controller.get().onEvent(new PcCloseEvent()); // as the bus hands it (screens of earlier tests are on the bus too)
        controller.pause().stop().destroy();
        assertEquals(1, events.size());
        assertTrue(events.get(0) instanceof ScreenLiveCancelScreenSyncEvent);
    }

    @Test
    @Config(shadows = {ShadowShownSurfaceView.class, ShadowFileMediaRecorder.class})
    public void recordingOverMinimumIsKept() throws Exception {
        PhoneMediaStore.setUp();
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_HIGH, ShadowCamcorderProfile.createProfile(
                30, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0));
        RecordByCodecActivity activity = Robolectric.buildActivity(RecordByCodecActivity.class).setup().get();
        activity.findViewById(R.id.iv_record).performClick();
        Thread.sleep(3500); // 3.5 s of the phone's clock, over the 3 s minimum
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        activity.findViewById(R.id.iv_record).performClick();
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertFalse(events.get(events.size() - 1) instanceof ScreenLiveTimeTooShortEvent);
        File[] videos = new File(VideoEditorConstants.getVideoDir()).listFiles();
        assertEquals(1, videos.length); // the recording is kept
    }
}
