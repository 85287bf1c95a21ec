package com.nd.pptshell.transfer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.nd.pptshell.R;
import com.nd.pptshell.command.Command;
import com.nd.pptshell.event.ExecuteCommandEvent;
import com.nd.pptshell.newui.ConnectedScreenSupport;
import com.nd.pptshell.tools.quickvideo.VideoOperationActivity;
import com.nd.pptshell.tools.quickvideo.mediarecorder.MediaRecorderActivityNew;
import com.nd.pptshell.videoquick.internal.RecorderOption;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/** A video recorded on the connected screen (3 to 600 s) is fetched by the PC from the phone's HTTP server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = devicestandin.ShadowFileMediaRecorder.class)
public class RecordVideoToPcTest extends ConnectedScreenSupport {

    @Test
    public void recordingStopsAtItsLimitsAndTheKeptVideoReachesThePc() throws Exception {
        // a phone with a back camera that records 480p, and the user lets the app use the microphone
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_480P, ShadowCamcorderProfile.createProfile(
                30, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0));
        shadowOf(main.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);

        EventBus.getDefault().post(new ExecuteCommandEvent(Command.QUICK_TRANSFER_VEDIO));
        clickInLatestDialog(R.string.dlg_take_video);
        Intent record = shadowOf(main).getNextStartedActivity();
        MediaRecorderActivityNew recorder = Robolectric.buildActivity(MediaRecorderActivityNew.class, record).setup().get();
        View start = recorder.findViewById(R.id.recorder_btn_start), ok = recorder.findViewById(R.id.recorder_btn_ok);

        // under 3 s the clip is dropped with the minimum told
        start.performClick();
        await("recording", () -> recorder.findViewById(R.id.tv_record_time).getVisibility() == View.VISIBLE);
        Thread.sleep(600);
        start.performClick();
        assertEquals(recorder.getString(R.string.recorder_min_time_limit, 3), ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, ok.getVisibility());

        // a recording that runs on stops itself at 600 s and can be kept
        Thread.sleep(600);
        start.performClick();
        TextView recorded = recorder.findViewById(R.id.tv_record_time);
        await("3 s recorded", () -> "00:03".contentEquals(recorded.getText()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(600));
        assertEquals(View.VISIBLE, ok.getVisibility());
        File video = new File(((RecorderOption) record.getSerializableExtra("record_option")).getVideoOutputPath(recorder));
        assertEquals(8 + 16 + 600000, video.length());
        ok.performClick();
        await("the recording returned", recorder::isFinishing);
        shadowOf(main).receiveResult(record, Activity.RESULT_OK, shadowOf(recorder).getResultIntent());

        Intent operate = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoOperationActivity.class.getName(), operate.getComponent().getClassName());
        Robolectric.buildActivity(VideoOperationActivity.class, operate).setup();
        await("the PC fetched the video", () -> pc.files.files.containsKey(video.getName()));
        assertArrayEquals(Files.readAllBytes(video.toPath()), pc.files.files.get(video.getName()).data);
        assertEquals("the link made before it is no reconnect (closed and opened again)", "OPEN", pc.files.videoOrders.get(0).split(" ")[0]);
    }
}
