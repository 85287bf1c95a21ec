package com.nd.pptshell.transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.nd.eci.sdk.service.AdhocService;
import com.nd.pptshell.adhoc.bean.AdhocConnectType;
import com.nd.pptshell.adhoc.common.AdhocConst;
import com.nd.pptshell.R;
import com.nd.pptshell.command.Command;
import com.nd.pptshell.event.ExecuteCommandEvent;
import com.nd.pptshell.newui.ConnectedScreenSupport;
import com.nd.pptshell.tools.brush.view.draw.BrushDrawView;
import com.nd.pptshell.tools.brush.model.DrawMode;
import com.nd.pptshell.tools.screenprojection.service.FloatWindowsService;
import com.nd.pptshell.tools.screenprojection.view.PutScreenSettingView;
import com.nd.pptshell.tools.screenprojection.view.SPCanvasFloatView;
import com.nd.screen.activity.ScreencastActivity;
import com.nd.screen.nativesdk.NativeScreenCapture;
import com.nd.screen.service.ScreenCastService;
import com.nd.screen.videoplayer.ScreenPlayerSource;

import devicestandin.ShadowNativeScreenCapture;
import devicestandin.ShadowScreenCapture;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.util.Deque;
import java.util.List;

/**
 * Put-screen mode from the connected screen. On the user's consent to screen capture its floating tools show;
 * once the PC takes the projection the screen's frames reach it, the tools draw over the screen and the screenshot
 * button saves a picture of the screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // as the start command draws: the canvas keeps a bitmap of the whole screen
@Config(shadows = {ShadowNativeScreenCapture.class, ShadowScreenCapture.Manager.class, ShadowScreenCapture.Projection.class,
        ShadowScreenCapture.Display.class, ShadowScreenCapture.SurfaceImage.class})
public class PutScreenTest extends ConnectedScreenSupport {

    @Test
    public void putScreenStreamsTheScreenDrawsOverItAndTakesScreenshots() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowSettings.setCanDrawOverlays(true); // the user lets the app float windows
        AdhocConst.pcHost = "127.0.0.1"; // as AppService's link callback leaves it
        AdhocConst.connectType = AdhocConnectType.LAN;
        ScreenCastService cast = Robolectric.setupService(ScreenCastService.class);
        Intent castIntent = new Intent(app, ScreenCastService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(castIntent, castIntent.getComponent(), cast.onBind(castIntent));
        Intent net = new Intent(app, AdhocService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(net, net.getComponent(),
                Robolectric.setupService(AdhocService.class).onBind(net));
        // the screencast module's capture page asks for the screen, and the user allows it
        Intent capturePage = shadowOf(app).getNextStartedActivity();
        ScreencastActivity capture = Robolectric.buildActivity(ScreencastActivity.class, capturePage).setup().get();
        shadowOf(capture).receiveResult(shadowOf(capture).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());

        EventBus.getDefault().post(new ExecuteCommandEvent(Command.PUT_SCREEN));
        Intent ask = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(ask, Activity.RESULT_OK, new Intent());
        FloatWindowsService tools = Robolectric.buildService(FloatWindowsService.class, shadowOf(app).getNextStartedService()).create().get();
        List<View> floating = ((ShadowWindowManagerImpl) Shadow.extract(tools.getSystemService(Context.WINDOW_SERVICE))).getViews();
        PutScreenSettingView bar = (PutScreenSettingView) floating.stream().filter(v -> v instanceof PutScreenSettingView).findFirst().get();
        SPCanvasFloatView canvas = (SPCanvasFloatView) floating.stream().filter(v -> v instanceof SPCanvasFloatView).findFirst().get();

        // start, confirmed: the PC is asked for the projection and the phone's screen frames reach it
        bar.findViewById(R.id.btn_put_screen_start).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await("projection asked of the PC", () -> !pc.screen.orders.isEmpty());
        assertTrue(pc.screen.orders.get(0).startsWith("START "));
        String[] size = pc.screen.orders.get(0).split(" ")[1].split("x"); // the PC asks for the stream at the phone's size
        await("screen frames at the PC", () -> !pc.screen.frames.isEmpty());
        assertEquals(Integer.parseInt(size[0]) * Integer.parseInt(size[1]) * 3 / 2, pc.screen.frames.get(0).length);

        // the brush draws a stroke over the screen, the eraser rubs there, the laser pointer takes strokes away
        BrushDrawView drawn = canvas.findViewById(R.id.dv_put_screen_show_view);
        bar.findViewById(R.id.cv_put_screen_brush_choice).performClick();
        stroke(drawn);
        assertEquals(1, drawn.getDrawLinesCount());
        bar.findViewById(R.id.cv_put_screen_eraser_choice).performClick();
        assertEquals(DrawMode.MODE_ERASER, drawn.getMode());
        stroke(drawn);
        bar.findViewById(R.id.cv_put_screen_cursor_choice).performClick();
        assertEquals(DrawMode.MODE_LASER_POINTER, drawn.getMode());
        assertEquals(0, drawn.getDrawLinesCount());

        // the screenshot button saves a picture of the screen as the projection shows it
        bar.findViewById(R.id.tv_put_screen_capture_screen_choice).performClick();
        File shots = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Screenshots");
        await("a screenshot", () -> shots.listFiles() != null && shots.listFiles().length == 1
                && BitmapFactory.decodeFile(shots.listFiles()[0].getPath()) != null); // written whole
        Bitmap shot = BitmapFactory.decodeFile(shots.listFiles()[0].getPath());
        assertEquals(main.getResources().getDisplayMetrics().widthPixels, shot.getWidth());
        assertEquals(com.nd.pptshell.util.DeviceUtil.getRealHeight(main), shot.getHeight());
        shadowOf(android.os.Looper.getMainLooper()).idle(); // the screenshot's posted work runs, as on a phone, before the tools close
        tools.onDestroy();
    }

    @Test
    public void pcScreenFramesWaitingForAnAbsentPlayerKeepOnlyTheNewest() throws Exception {
        // the PC streams its screen while no player takes it, so the local connect keeps failing
        NativeScreenCapture.onVideoReceivePrepared("pc", 1280, 720, 30);
        try {
            for (int i = 0; i < 1000; i++) {
                NativeScreenCapture.onVideoDataReceived("pc", new byte[] {0, 0, 0, 1, (byte) i});
            }
            java.lang.reflect.Field field = ScreenPlayerSource.class.getDeclaredField("mQueue");
            field.setAccessible(true);
            Deque<?> waiting = (Deque<?>) field.get(ScreenPlayerSource.getInstance());
            assertTrue("frames waiting: " + waiting.size(), waiting.size() <= 60);
            assertEquals((byte) 999, ((byte[]) waiting.peekLast())[4]);
        } finally {
            NativeScreenCapture.stopPlayVideo("pc");
        }
    }

    private static void stroke(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 120, 90, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 200, 150, 0));
    }
}
