package com.nd.pptshell.transfer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.nd.pptshell.R;
import com.nd.pptshell.adhoc.bean.AdhocConnectType;
import com.nd.pptshell.adhoc.common.AdhocConst;
import com.nd.pptshell.newui.ConnectedScreenSupport;
import com.nd.pptshell.util.ConstantUtils;
import com.nd.screen.activity.ScreencastActivity;
import com.nd.sdp.ppt.android.screenlive.RecordByCodecActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import devicestandin.ShadowFileCamera;
import devicestandin.ShadowNativeScreenCapture;
import devicestandin.ShadowPhoneServices;
import devicestandin.ShadowScreenCapture;

/** Screen live from the PC's tool: the record page's picture streams to the PC once recording starts. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFileCamera.class, ShadowNativeScreenCapture.class, ShadowScreenCapture.Manager.class, ShadowScreenCapture.Projection.class,
        ShadowScreenCapture.Display.class, ShadowScreenCapture.SurfaceImage.class, ShadowPhoneServices.class})
public class ScreenLiveTest extends ConnectedScreenSupport {

    @Test
    public void screenLiveStreamsTheRecordPageToThePc() throws Exception {
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AdhocConst.pcHost = "127.0.0.1"; // as AppService's link callback leaves it
        AdhocConst.connectType = AdhocConnectType.LAN;
        await("playing", () -> ConstantUtils.PPT_PLAY_STATUS);
        tapTool("Screen live"); // as the PC's tool collection names it
        Intent[] page = new Intent[1];
        await("the record page", () -> (page[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(RecordByCodecActivity.class.getName(), page[0].getComponent().getClassName());
        ActivityController<RecordByCodecActivity> record = Robolectric.buildActivity(RecordByCodecActivity.class, page[0]).setup();

        // the screencast module's capture page comes over it and asks for the screen; the user allows it
        Intent[] capturePage = new Intent[1];
        await("the capture page", () -> (capturePage[0] = shadowOf(main.getApplication()).getNextStartedActivity()) != null);
        record.pause().stop();
        Activity capture = Robolectric.buildActivity(ScreencastActivity.class, capturePage[0]).setup().get();
        shadowOf(capture).receiveResult(shadowOf(capture).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        record.restart().resume();
        record.get().findViewById(R.id.iv_record).performClick();

        await("the page's frames at the PC", () -> !pc.screen.frames.isEmpty());
        String[] size = pc.screen.orders.get(0).split(" ")[1].split("x"); // the PC asks for the stream at the phone's size (YUV 4:2:0)
        assertEquals(Integer.parseInt(size[0]) * Integer.parseInt(size[1]) * 3 / 2, pc.screen.frames.get(0).length);
    }
}
