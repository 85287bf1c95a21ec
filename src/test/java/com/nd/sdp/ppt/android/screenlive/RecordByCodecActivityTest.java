package com.nd.sdp.ppt.android.screenlive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import com.nd.pptshell.R;
import com.nd.pptshell.util.AppUtils;
import com.nd.sdp.ppt.android.screenlive.event.ScreenLivePermissionFailedEvent;
import com.nd.sdp.ppt.android.screenlive.event.ScreenLiveStartRecordEvent;

import java.util.ArrayList;
import java.util.List;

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

/** Job 34: screen-live recording starts on the record button, and is refused without the permissions. */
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
}
