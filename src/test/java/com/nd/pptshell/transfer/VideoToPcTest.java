package com.nd.pptshell.transfer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nd.pptshell.R;
import com.nd.pptshell.order.PPTShellTransferFileResumeOrder;
import com.nd.pptshell.socket.IMsgHeader;
import com.nd.pptshell.socket.ISocketCallBack;
import com.nd.pptshell.socket.ISocketHelper;
import com.nd.pptshell.socket.MsgHeader;
import com.nd.pptshell.socket.impl.googleprotobuf.transfile.FileStateBean;
import com.nd.pptshell.tools.quickvideo.QuickVideoHelper;
import com.nd.pptshell.tools.quickvideo.VideoListActivity;
import com.nd.pptshell.tools.quickvideo.VideoOperationActivity;
import com.nd.pptshell.tools.quickvideo.VideoPreViewFragmentActivity;
import com.nd.pptshell.util.ConstantUtils;
import com.nd.pptshell.util.SendFileResumeHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import devicestandin.PhoneMediaStore;

/** A video picked from the phone's media, previewed on its player, is fetched by the PC from the phone's HTTP server and played there; an older PC's upload page. */
@RunWith(RobolectricTestRunner.class)
public class VideoToPcTest extends PcTestBase {
    @org.junit.Rule
    public org.junit.rules.TestName name = new org.junit.rules.TestName();

    @Override
    protected void beforeLink() {
        // a PC without video progress reports (tool bit 11 off, as -Dpcstandin.toolVersion=1047295)
        if (name.getMethodName().startsWith("olderPc")) System.setProperty("pcstandin.toolVersion", "1047295");
    }

    @org.junit.After
    public void toolsBack() {
        System.clearProperty("pcstandin.toolVersion");
    }

    @Test
    public void olderPcsUploadPageShowsItsProgressAndItsCancelTakesATap() throws Exception {
        File clip = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "big.mp4");
        clip.getParentFile().mkdirs();
        byte[] data = new byte[4000000];
        new Random(3).nextBytes(data);
        Files.write(clip.toPath(), data);
        com.nd.pptshell.tools.quickvideo.VideoInfo video = new com.nd.pptshell.tools.quickvideo.VideoInfo();
        video.setPath(clip.getPath());
        video.setDisplayName(clip.getName());
        video.setSize(clip.length());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new QuickVideoHelper(host).gotoLoadingActivity(video);
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(com.nd.pptshell.tools.quickvideo.TransferLoadingActivity.class.getName(), open.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(com.nd.pptshell.tools.quickvideo.TransferLoadingActivity.class, open).setup().get();
        View progress = page.findViewById(R.id.tv_progress);
        await("the progress shown", () -> progress.isShown() && progress.getWidth() > 0 && progress.getHeight() > 0);
        LocalPptTest.tapOnScreen(page.findViewById(R.id.tv_cancel));
        assertTrue(page.isFinishing());
    }

    @Test
    public void aVideoWithASpaceInItsNameIsFetchedWholeByThePc() throws Exception {
        // a 5 s MP4 named "my clip.mp4" in the phone's videos, entered into its media store
        byte[] video = videoInPhone("my clip.mp4", 20000, 7);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new QuickVideoHelper(host).gotoListActivity(true);
        VideoListActivity list = Robolectric.buildActivity(VideoListActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        ListView rows = list.findViewById(R.id.rv_list);
        assertEquals(1, rows.getAdapter().getCount());
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.tv_video_upload).performClick();
        Intent operate = shadowOf(list).getNextStartedActivity();
        assertEquals(VideoOperationActivity.class.getName(), operate.getComponent().getClassName());
        VideoOperationActivity remote = Robolectric.buildActivity(VideoOperationActivity.class, operate).setup().get();
        await("the PC fetched the video", () -> pc.files.files.values().stream().anyMatch(f -> java.util.Arrays.equals(video, f.data)));
        remote.finish();
    }

    @Test
    public void pickedVideoIsFetchedWholeByThePcAndItsPlaybackControlled() throws Exception {
        // a 5 s MP4 (its movie header, then media) in the phone's videos, entered into its media store
        byte[] video = videoInPhone("clip.mp4", 40000, 5);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new QuickVideoHelper(host).gotoListActivity(true);
        VideoListActivity list = Robolectric.buildActivity(VideoListActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        ListView rows = list.findViewById(R.id.rv_list);
        assertEquals(1, rows.getAdapter().getCount());

        // its preview plays it on the phone's player, whose control bar pauses it
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.iv_video).performClick();
        VideoPreViewFragmentActivity preview = Robolectric.buildActivity(VideoPreViewFragmentActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        TextView status = preview.findViewById(R.id.tv_play_status);
        await("the preview playing", () -> preview.getString(R.string.quick_video_pause_preview).contentEquals(status.getText()));
        preview.findViewById(R.id.btn_ctrl).performClick();
        await("the preview paused", () -> preview.getString(R.string.recorder_click_to_play_copy).contentEquals(status.getText()));
        preview.finish();
        Thread.sleep(600); // the app takes one tap each half second

        rows.getAdapter().getView(0, null, rows).findViewById(R.id.tv_video_upload).performClick();

        Intent operate = shadowOf(list).getNextStartedActivity();
        assertEquals(VideoOperationActivity.class.getName(), operate.getComponent().getClassName());
        org.robolectric.android.controller.ActivityController<VideoOperationActivity> operation =
                Robolectric.buildActivity(VideoOperationActivity.class, operate).setup();
        VideoOperationActivity remote = operation.get();
        await("the PC fetched the video", () -> pc.files.files.containsKey("clip.mp4"));
        assertArrayEquals(video, pc.files.files.get("clip.mp4").data);
        assertTrue(pc.files.videoOrders.get(0).startsWith("OPEN {\"file_from\":1,\"file_path\":\"http://127.0.0.1:8675/clip.mp4\""));

        // dragging the progress bar to its middle seeks the PC's player there (percent x 1000)
        SeekBar bar = remote.findViewById(R.id.sb_progress);
        bar.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 400, 40);
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 20, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 200, 20, 0));
        await("a seek order", () -> pc.files.videoOrders.size() > 1);
        assertTrue(pc.files.videoOrders.get(1), pc.files.videoOrders.get(1).startsWith("POSITION_CHANGE"));

        // play and pause on the phone (the playing animation runs meanwhile) play and pause the PC's player
        Thread.sleep(600); // the app takes one tap each half second
        remote.findViewById(R.id.iv_play).performClick();
        await("a play order", () -> pc.files.videoOrders.size() > 2);
        Thread.sleep(600);
        remote.findViewById(R.id.iv_play).performClick();
        await("a pause order", () -> pc.files.videoOrders.size() > 3);
        assertEquals("[PLAY, PAUSE]", pc.files.videoOrders.subList(2, 4).toString());

        // full screen asks for landscape; the phone turns and the same screen tells the PC
        Thread.sleep(600);
        remote.findViewById(R.id.iv_enter_full_screen).performClick();
        org.robolectric.RuntimeEnvironment.setQualifiers("+land");
        operation.configurationChange(new android.content.res.Configuration(remote.getResources().getConfiguration()));
        await("a full-screen order", () -> pc.files.videoOrders.contains("FULLSCREEN"));
        remote.finish();
    }

    @Test
    public void aSendStoppedByItsPathSendsNoMoreOfTheFile() throws Exception {
        File clip = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "stopped.mp4");
        clip.getParentFile().mkdirs();
        Files.write(clip.toPath(), new byte[100000]); // several packets
        java.util.List<Integer> sent = new java.util.concurrent.CopyOnWriteArrayList<>();
        java.util.concurrent.CountDownLatch streaming = new java.util.concurrent.CountDownLatch(1), stopped = new java.util.concurrent.CountDownLatch(1);
        int data = PPTShellTransferFileResumeOrder.TFC_TRANSFER_FILE_DATA.ordinal();
        ISocketHelper link = new ISocketHelper() { // the link: its first packet of the file waits for the user's stop
            @Override
            public boolean sendOrder(MsgHeader order) {
                sent.add(order.getSubtype());
                if (order.getSubtype() == data && streaming.getCount() > 0) {
                    streaming.countDown();
                    try {
                        stopped.await(5, java.util.concurrent.TimeUnit.SECONDS);
                    } catch (InterruptedException e) {
                        throw new RuntimeException(e);
                    }
                }
                return true;
            }
            @Override public boolean sendOrderWithNoBlock(MsgHeader order) { return sendOrder(order); }
            @Override public boolean sendOrder(IMsgHeader order) { return true; }
            @Override public void ping() { }
            @Override public void close(boolean isUser) { }
            @Override public void setSocketCallBack(ISocketCallBack callback) { }
            @Override public void updateTimer() { }
            @Override public void sendGateConnect() { }
            @Override public void sendFileOrder(FileStateBean fileStateBean) { }
            @Override public void sendFileCancelOrder(FileStateBean fileStateBean) { }
        };
        ConstantUtils.isFileCanRead = true; // as any transfer with a listener leaves it
        SendFileResumeHelper.sendFileToPC(link, false, clip.getPath(), clip.getName(), (int) clip.length());
        assertTrue(streaming.await(5, java.util.concurrent.TimeUnit.SECONDS));
        SendFileResumeHelper.stopSendFileToPc(clip.getPath(), clip.getName()); // the user stops it, by its path
        stopped.countDown();
        await("the sender ended", () -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().equals(clip.getPath())));
        assertEquals("one packet of the file, no end", 1, sent.stream().filter(s -> s == data).count());
        assertFalse(sent.contains(PPTShellTransferFileResumeOrder.TFC_TRANSFER_FILE_END.ordinal()));
    }

    /** Writes a 5 s MP4 of the given media size to the phone's videos and enters it into its media store. */
    private static byte[] videoInPhone(String name, int mediaBytes, long seed) throws Exception {
        ByteArrayOutputStream mp4 = new ByteArrayOutputStream();
        DataOutputStream box = new DataOutputStream(mp4);
        box.writeInt(8 + 108);
        box.writeBytes("moov");
        box.writeInt(108);
        box.writeBytes("mvhd");
        box.write(new byte[12]);
        box.writeInt(1000); // time scale
        box.writeInt(5000); // duration
        box.write(new byte[80]);
        byte[] media = new byte[mediaBytes];
        new Random(seed).nextBytes(media);
        box.writeInt(8 + media.length);
        box.writeBytes("mdat");
        box.write(media);
        byte[] video = mp4.toByteArray();
        File clip = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), name);
        clip.getParentFile().mkdirs();
        Files.write(clip.toPath(), video);
        PhoneMediaStore.scan(clip);
        return video;
    }
}
