package com.nd.pptshell.newui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.nd.pptshell.R;
import com.nd.pptshell.command.LaserCommand;
import com.nd.pptshell.event.SettingShortcutLaserStatueEvent;
import com.nd.pptshell.magicbrush.MagicTextureView;
import com.nd.pptshell.tools.airmouse.view.AirMouseActivity;
import com.nd.pptshell.util.ConstantUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.SubscriberExceptionEvent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import devicestandin.PhoneSensors;
import devicestandin.ShadowShownTextureView;

/** Air-mouse and shortcut lasers, magic brush undo/clean, the blackboard's brush panel, and the spotlight and magnifier opened and closed on the PC. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowShownTextureView.class)
public class ConnectedPointTest extends ConnectedScreenSupport {

    /** The phone held flat (gravity on z) and turned: gyroscope readings 16 ms apart. */
    private static void turnPhone(Context c, int readings) {
        PhoneSensors.send(c, "gravity", 0f, 0f, 9.81f);
        for (int i = 0; i < readings; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            PhoneSensors.send(c, "gyroscope", 0.4f, 0.3f, 0f);
        }
    }

    private static MotionEvent touch(int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        return MotionEvent.obtain(t, t, action, x, y, 0);
    }

    @Test
    public void airMouseLaserPointsOnThePcWhileTheViewIsHeld() throws Exception {
        PhoneSensors.install(main);
        await("playing", () -> ConstantUtils.PPT_PLAY_STATUS);
        tapTool(main.getString(R.string.tool_tv_laser_pen)); // air mouse is the default mode
        await("laser open", () -> ConstantUtils.LASER_POINTER_STATUS);
        int from = pc.received.size();
        find(R.id.view_air_mouse).dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        turnPhone(main, 7);
        awaitNewOrder(from, "CONTROL_M2P_LASER_V2(15) len=34 ints=[1,"); // 3 points of [x][y][delay]
        find(R.id.view_air_mouse).dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 100, 100));
        awaitNewOrder(from, "CONTROL_M2P_LASER_V2(15) len=4 ints=[2]");
    }

    @Test
    public void longPressOnThePlayingScreenPointsTheShortcutLaser() throws Exception {
        PhoneSensors.install(main);
        await("playing", () -> ConstantUtils.PPT_PLAY_STATUS);
        int from = pc.received.size();
        main.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 300, 500));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100)); // held still: a long press
        turnPhone(main, 7);
        awaitNewOrder(from, "CONTROL_M2P_LASER_V2(15) len=34 ints=[1,");
        main.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 300, 500));
        awaitNewOrder(from, "CONTROL_M2P_LASER_V2(15) len=4 ints=[2]");
    }

    /** The phone held on its side and turned seven readings, 16 ms apart: the first laser move order after {@code from}. */
    private String sidewaysMoveOrder(int from) throws Exception {
        try {
            PhoneSensors.send(main, "gravity", 9.81f, 0f, 0f);
            for (int i = 0; i < 7; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
                PhoneSensors.send(main, "gyroscope", 0.4f, 0.3f, 0f);
            }
            return awaitNewOrder(from, "CONTROL_M2P_LASER_V2(15) len=34 ints=[1,");
        } finally {
            PhoneSensors.send(main, "gravity", 0f, 0f, 9.81f);
        }
    }

    /** The x (a share of the screen's width) of the first and the third cursor point of a move order: [1] then x y delay three times. */
    private static float[] firstAndThirdX(String order) {
        String[] ints = order.replaceAll(".*ints=\\[([^\\]]*)\\].*", "$1").split(",");
        return new float[] {Float.intBitsToFloat(Integer.parseInt(ints[1])), Float.intBitsToFloat(Integer.parseInt(ints[6]))};
    }

    @Test
    public void airMouseLaserHeldSidewaysMovesTheCursorAStepPerReading() throws Exception {
        PhoneSensors.install(main);
        await("playing", () -> ConstantUtils.PPT_PLAY_STATUS);
        tapTool(main.getString(R.string.tool_tv_laser_pen));
        await("laser open", () -> ConstantUtils.LASER_POINTER_STATUS);
        int from = pc.received.size();
        find(R.id.view_air_mouse).dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        String order = sidewaysMoveOrder(from);
        find(R.id.view_air_mouse).dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 100, 100));
        float[] x = firstAndThirdX(order); // from 100 px, 10 px a reading: 90 then 70, not pinned to the edge
        assertEquals(order, 90f / 70f, x[0] / x[1], 0.01f);
    }

    @Test
    public void shortcutLaserHeldSidewaysMovesTheCursorAStepPerReading() throws Exception {
        PhoneSensors.install(main);
        await("playing", () -> ConstantUtils.PPT_PLAY_STATUS);
        int from = pc.received.size();
        main.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 300, 500));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100)); // held still: a long press
        String order = sidewaysMoveOrder(from);
        main.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 300, 500));
        float[] x = firstAndThirdX(order);
        assertEquals(order, 90f / 70f, x[0] / x[1], 0.01f);
    }

    @Test
    public void magicBrushUndoAndCleanReachThePc() throws Exception {
        await("playing", () -> ConstantUtils.PPT_PLAY_STATUS);
        tapTool(main.getString(R.string.tool_tv_brush));
        await("brush open", () -> ConstantUtils.BRUSH_STATUS);
        MagicTextureView brush = ConnectedDrawTest.findView(host.getView(), MagicTextureView.class);
        ConnectedDrawTest.stroke(brush, 10, 10, 40, 30, 80, 60);
        // [1][action][x][y]: down, move, up
        awaitOrder("ACTION_CONTROL(2)/CONTROL_M2P_MAGICBRUSH(30) len=16 ints=[1,0,");
        awaitOrder("ACTION_CONTROL(2)/CONTROL_M2P_MAGICBRUSH(30) len=16 ints=[1,2,");
        awaitOrder("ACTION_CONTROL(2)/CONTROL_M2P_MAGICBRUSH(30) len=16 ints=[1,1,");
        ConnectedDrawTest.stroke(brush, 20, 50, 60, 70, 90, 90);
        assertEquals(2, brush.getLineCount());
        int from = pc.received.size();
        ConnectedDrawTest.tapWhenEnabled(host.getView(), main.getString(R.string.pptshell_toolsetting_eraser)); // to the eraser panel
        ConnectedDrawTest.tapWhenEnabled(host.getView(), main.getString(R.string.pptshell_toolsetting_undo));
        awaitNewOrder(from, "CONTROL_M2P_MAGICBRUSH(30) len=8 ints=[1,6]");
        assertEquals(1, brush.getLineCount());
        ConnectedDrawTest.tapWhenEnabled(host.getView(), main.getString(R.string.pptshell_toolsetting_clear));
        awaitNewOrder(from, "CONTROL_M2P_MAGICBRUSH(30) len=8 ints=[1,7]");
        assertFalse(brush.canUndo());
    }

    /** A finger's tap on the view's middle, through the screen's window. */
    private void tapOnScreen(android.view.View v) throws Exception {
        await("laid out " + v, () -> v.isShown() && v.getWidth() > 0 && v.getHeight() > 0);
        ConnectedDrawTest.tap(v);
        Thread.sleep(600); // the app takes one tap each half second
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi") // the Driver's phone: on a smaller screen the panel lies past its board
    public void blackboardBrushPanelColourThicknessClearAndHideEachTakeTheirTap() throws Exception {
        await("playing", () -> ConstantUtils.PPT_PLAY_STATUS);
        com.nd.ppt.guide.storage.GuideStateStorage.saveHideToolsBarState(main, 2); // its first-use tip seen: it would take a tap
        tapTool("Blackboard");
        await("landscape hint", () -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && findText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(R.string.dlg_understand)) != null);
        clickInLatestDialog(R.string.dlg_understand);
        await("blackboard open", () -> ConstantUtils.BLACKBOARD_STATUS);
        find(R.id.btn_bk_show_brush_tool).performClick();
        int from = pc.received.size();
        android.view.ViewGroup colours = (android.view.ViewGroup) ((android.view.ViewGroup) find(R.id.brush_colorpick)).getChildAt(0);
        tapOnScreen(colours.getChildAt(2)); // green, 41b589
        awaitNewOrder(from, "CONTROL_M2P_WHITE_BOARD(6) len=8 ints=[6,-12470903]");
        tapOnScreen(find(R.id.circle_2));
        awaitNewOrder(from, "CONTROL_M2P_WHITE_BOARD(6) len=8 ints=[7,10]");
        tapOnScreen(find(R.id.tv_brush_clear));
        awaitNewOrder(from, "CONTROL_M2P_WHITE_BOARD(6) len=4 ints=[9]");
        tapOnScreen(find(R.id.ib_brush_hide));
        assertEquals(android.view.View.GONE, find(R.id.bk_view_brush_setting).getVisibility());
    }

    @Test
    public void airMouseScreenPointsOnThePcWhileTouched() throws Exception {
        await("playing", () -> ConstantUtils.PPT_PLAY_STATUS);
        tapTool("Air mouse"); // as the PC's tool collection names it
        android.content.Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(AirMouseActivity.class.getName(), intent.getComponent().getClassName());
        org.robolectric.android.controller.ActivityController<AirMouseActivity> screen = Robolectric.buildActivity(AirMouseActivity.class, intent).create();
        AirMouseActivity airMouse = screen.get();
        PhoneSensors.install(airMouse); // before the screen resumes and registers for them
        screen.start().resume().visible();
        int from = pc.received.size();
        airMouse.getWindow().getDecorView().dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 200, 200)); // through its window, as the phone does
        turnPhone(airMouse, 7);
        awaitNewOrder(from, "CONTROL_M2P_LASER_V2(15) len=34 ints=[1,");
        airMouse.getWindow().getDecorView().dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 200, 200));
        awaitNewOrder(from, "CONTROL_M2P_LASER_V2(15) len=4 ints=[2]");
    }

    /** The air-mouse screen opened from the toolbar, its sensors the phone's. */
    private AirMouseActivity openAirMouseScreen() throws Exception {
        await("playing", () -> ConstantUtils.PPT_PLAY_STATUS);
        tapTool("Air mouse");
        android.content.Intent intent = shadowOf(main).getNextStartedActivity();
        org.robolectric.android.controller.ActivityController<AirMouseActivity> screen = Robolectric.buildActivity(AirMouseActivity.class, intent).create();
        PhoneSensors.install(screen.get());
        screen.start().resume().visible();
        return screen.get();
    }

    @Test
    public void airMouseScreenEndsThePointOnThePcWhenTheSystemCancelsTheTouch() throws Exception {
        AirMouseActivity airMouse = openAirMouseScreen();
        int from = pc.received.size();
        airMouse.getWindow().getDecorView().dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 200, 200));
        turnPhone(airMouse, 7);
        awaitNewOrder(from, "CONTROL_M2P_LASER_V2(15) len=34 ints=[1,");
        airMouse.getWindow().getDecorView().dispatchTouchEvent(touch(MotionEvent.ACTION_CANCEL, 200, 200));
        awaitNewOrder(from, "CONTROL_M2P_LASER_V2(15) len=4 ints=[2]");
    }

    @Test
    public void airMouseScreenHeldSidewaysMovesThePointerStepByStepNotToTheEdge() throws Exception {
        AirMouseActivity airMouse = openAirMouseScreen();
        int from = pc.received.size();
        airMouse.getWindow().getDecorView().dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 200, 200));
        PhoneSensors.send(airMouse, "gravity", 9.81f, 0f, 0f); // held in landscape: gravity along the phone's x axis
        for (int i = 0; i < 4; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            PhoneSensors.send(airMouse, "gyroscope", 0.4f, 0.3f, 0f);
        }
        String line = awaitNewOrder(from, "CONTROL_M2P_LASER_V2(15) len=34 ints=[1,");
        airMouse.getWindow().getDecorView().dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 200, 200));
        // [1] then 3 points of [x][y] (floats, screen fractions) and a 2-byte delay, all little-endian as the ints print
        String[] ints = line.substring(line.indexOf("ints=[") + 6, line.indexOf(']', line.indexOf("ints=["))).split(",");
        java.nio.ByteBuffer bytes = java.nio.ByteBuffer.allocate(ints.length * 4).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        for (String v : ints) bytes.putInt(Integer.parseInt(v.trim()));
        int width = airMouse.getResources().getDisplayMetrics().widthPixels;
        float last = 100; // where the pointer starts, in pixels
        for (int p = 0; p < 3; p++) {
            float x = bytes.getFloat(4 + p * 10) * width;
            // a gyroscope step of 0.4 rad/s moves it 0.4 x the sensitivity (25 px): one step left, not to the 10 px margin
            assertEquals("point " + p + " in " + line, last - 10, x, 0.5f);
            last = x;
        }
    }

    @Test
    public void spotlightAndMagnifierOpenedAndClosedOnThePcFollowOnThePhone() throws Exception {
        await("playing", () -> ConstantUtils.PPT_PLAY_STATUS);
        pc.console("open spotlight");
        await("spotlight", () -> ConstantUtils.SPOTLIGHT_STATUS);
        pc.console("close spotlight");
        await("spotlight closed", () -> !ConstantUtils.SPOTLIGHT_STATUS);
        pc.console("open magnifier");
        await("magnifier", () -> ConstantUtils.MAGNIFYING_GLASS_STATUS);
        pc.console("close magnifier");
        await("magnifier closed", () -> !ConstantUtils.MAGNIFYING_GLASS_STATUS);
    }

    /** Failures of event handlers, which EventBus catches and posts. */
    public static class HandlerFailures {
        Throwable failure;

        @Subscribe
        public void on(SubscriberExceptionEvent e) {
            failure = e.throwable;
        }
    }

    /** The shortcut laser turned off in Settings before the link: the laser command made on connecting takes it. */
    @Test
    public void laserCommandCreatedAfterTheShortcutLaserSettingTakesIt() {
        HandlerFailures failures = new HandlerFailures();
        EventBus bus = EventBus.getDefault();
        bus.register(failures);
        bus.postSticky(new SettingShortcutLaserStatueEvent(false));
        LaserCommand laser = new LaserCommand(main, host.getView());
        try {
            laser.create();
        } finally {
            laser.destroy();
            bus.unregister(failures);
            bus.removeStickyEvent(SettingShortcutLaserStatueEvent.class);
        }
        assertNull(failures.failure);
    }
}
