package com.nd.pptshell.newui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.nd.ppt.guide.storage.GuideStateStorage;
import com.nd.ppt.guide.view.MainPageGuideView;
import com.nd.pptshell.R;
import com.nd.pptshell.mediacontrol.ui.view.MediaControlOverlayView;
import com.nd.pptshell.tools.mediacontrol.ui.activity.MediaControlActivity;
import com.nd.pptshell.WirelessMouseActivity;
import com.nd.pptshell.toolsetting.common.ToolMessageDispatch;
import com.nd.pptshell.toolsetting.model.ToolMessage;
import com.nd.pptshell.toolsetting.type.DispatchType;
import com.nd.pptshell.toolsetting.type.PanelType;
import com.nd.pptshell.laser.view.LaserPointView;
import com.nd.pptshell.magicbrush.MagicTextureView;
import com.nd.pptshell.util.ConstantUtils;
import com.nd.pptshell.toolsetting.annotation.MsgType;
import com.nd.pptshell.toolsetting.inter.IToolMessageListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Drawing and pointing from the connected screen, each reaching the PC stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ConnectedDrawTest extends ConnectedScreenSupport {

    @SuppressWarnings("unchecked")
    static <T extends View> T findView(View v, Class<T> type) {
        if (type.isInstance(v)) return (T) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T f = findView(((ViewGroup) v).getChildAt(i), type);
                if (f != null) return f;
            }
        }
        return null;
    }

    public static void stroke(View v, float... xy) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < xy.length; i += 2) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xy.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent e = MotionEvent.obtain(t, t + i * 10, action, xy[i], xy[i + 1], 0);
            v.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    /** A finger's tap on the view's middle, given to its window. */
    public static void tap(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        stroke(v.getRootView(), x, y, x, y);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle(); // the click a lifted finger posts
    }

    /** Taps a tool panel's button once it shows enabled (a disabled one is dimmed and ignores the tap). */
    static void tapWhenEnabled(View root, String label) throws Exception {
        await(label + " enabled", () -> findText(root, label) != null && findText(root, label).getAlpha() == 1f);
        View button = findText(root, label);
        while (!button.isClickable()) button = (View) button.getParent();
        button.performClick();
    }

    public static class LightPanelListener implements IToolMessageListener {
        final List<ToolMessage> got = new ArrayList<>();

        @Override
        @MsgType(msgTypes = DispatchType.BUTTON_CLICK, panelTypes = PanelType.PANEL_LIGHT)
        public void onReceive(ToolMessage msg) {
            got.add(msg);
        }
    }

    @Test
    public void penSettingsSwitchTheBrushToMagicMode() throws Exception {
        openTool(main.getString(R.string.tool_tv_brush), () -> ConstantUtils.BRUSH_STATUS);
        LightPanelListener light = new LightPanelListener();
        ToolMessageDispatch.getInstance().addListener(light);
        tapLabel("Pen Settings");
        int from = pc.received.size();
        host.getView().findViewById(R.id.pen_mode_magicbrush).performClick();
        awaitNewOrder(from, "CONTROL_M2P_MAGICBRUSH(30) len=12 ints=[1,3,1]");
        ToolMessageDispatch.getInstance().removeListener(light);
        assertEquals(0, light.got.size()); // the pen's settings click is not the laser's
    }

    @Test
    public void landscapePenSettingsShowTheSizesAndATapReachesThePc() throws Exception {
        turnLandscape();
        tapLabel(main.getString(R.string.tool_tv_brush)); // on the landscape toolbar
        await("brush open", () -> ConstantUtils.BRUSH_STATUS);
        View button = findText(host.getView().findViewById(R.id.tool_setting_land), "Pen Settings");
        while (!button.isClickable()) button = (View) button.getParent();
        button.performClick();
        int from = pc.received.size();
        host.getView().findViewById(R.id.pen_mode_magicbrush).performClick(); // the panel's first change
        awaitNewOrder(from, "CONTROL_M2P_MAGICBRUSH(30) len=12 ints=[1,3,1]"); // magic mode: strokes draw magic
        assertEquals(com.nd.pptshell.magicbrush.BrushConfig.BRUSH_MODE_MAGIC, findView(host.getView(), MagicTextureView.class).getMode());
        host.getView().findViewById(R.id.pen_mode_pencil).performClick();
        ViewGroup sizes = findView(host.getView(), com.nd.pptshell.toolsetting.view.MagicSizePanelView.class);
        assertEquals("L", ((android.widget.TextView) sizes.getChildAt(2).findViewById(R.id.item_text)).getText().toString());
        from = pc.received.size();
        sizes.getChildAt(2).performClick();
        awaitNewOrder(from, "CONTROL_M2P_MAGICBRUSH(30) len=16 ints=[1,5,0,2]"); // the pen's width
    }

    @Test
    public void aStrokeThroughTheSlideWithTheBrushOnDrawsAndTurnsNoPage() throws Exception {
        turnLandscape();
        tapLabel(main.getString(R.string.tool_tv_brush)); // on the landscape toolbar
        await("brush open", () -> ConstantUtils.BRUSH_STATUS);
        int from = pc.received.size();
        View zoom = find(R.id.zoom_layout_root);
        float w = zoom.getWidth(), h = zoom.getHeight();
        stroke(zoom, w * .8f, h * .4f, w / 2, h / 2, w * .2f, h * .6f); // leftwards, as a swipe to the next page
        awaitNewOrder(from, "CONTROL_M2P_MAGICBRUSH(30) len=16 ints=[1,1,"); // the stroke's lift reached the PC
        Thread.sleep(300);
        assertTrue(pc.received.subList(from, pc.received.size()).stream().noneMatch(s -> s.matches(".*CONTROL_M2P_PPT\\(1\\) len=4 ints=\\[[34]\\].*"))); // no page turn
        assertEquals(1, com.nd.pptshell.global.GlobalParams.showingThumbPageNum);
    }

    @Test
    public void aStrokeWithTheBrushLockedDrawsAndTurnsNoPage() throws Exception {
        turnLandscape();
        tapLabel(main.getString(R.string.tool_tv_brush));
        await("brush open", () -> ConstantUtils.BRUSH_STATUS);
        find(R.id.btn_lock_view).performClick(); // Lock: zoom on
        await("brush locked", () -> ConstantUtils.BRUSH_LOCK_STATUS);
        int from = pc.received.size();
        View zoom = find(R.id.zoom_layout_root);
        float w = zoom.getWidth(), h = zoom.getHeight();
        stroke(zoom, w * .8f, h * .4f, w / 2, h / 2, w * .2f, h * .6f);
        awaitNewOrder(from, "CONTROL_M2P_MAGICBRUSH(30) len=16 ints=[1,1,");
        Thread.sleep(300);
        assertTrue(pc.received.subList(from, pc.received.size()).stream().noneMatch(s -> s.matches(".*CONTROL_M2P_PPT\\(1\\) len=4 ints=\\[[34]\\].*")));
        assertEquals(1, com.nd.pptshell.global.GlobalParams.showingThumbPageNum);
    }

    /** Taps the toolbar's item of this name while playing. */
    private void openTool(String name, final java.util.concurrent.Callable<Boolean> open) throws Exception {
        await("playing", () -> ConstantUtils.PPT_PLAY_STATUS);
        tapTool(name);
        await(name + " open", open);
    }

    @Test
    public void touchLaserFromThePcsToolbarPointsOnThePc() throws Exception {
        // the toolbar holds what the PC's tool collection offers: the laser is tapped there
        openTool(main.getString(R.string.tool_tv_laser_pen), () -> ConstantUtils.LASER_POINTER_STATUS);
        int from = pc.received.size();
        tapLabel(main.getString(R.string.pptshell_toolsetting_Touch)); // the light panel's touch-laser button
        await("touch laser", () -> findView(host.getView(), LaserPointView.class) != null);
        awaitNewOrder(from, "CONTROL_M2P_LASER_V2(15) len=8 ints=[3,"); // its colour
        from = pc.received.size();
        LaserPointView laser = findView(host.getView(), LaserPointView.class);
        stroke(laser, 20, 20, 60, 40, 100, 80);
        // points: [x][y] as floats, shares of the view, then a 2-byte delay
        String[] points = awaitNewOrder(from, "CONTROL_M2P_LASER_V2(15) len=24 ints=[1,").replaceAll(".*ints=\\[|\\].*", "").split(",");
        assertEquals(20f / laser.getWidth(), Float.intBitsToFloat(Integer.parseInt(points[1])), 1e-4);
        assertEquals(20f / laser.getHeight(), Float.intBitsToFloat(Integer.parseInt(points[2])), 1e-4);
        awaitNewOrder(from, "CONTROL_M2P_LASER_V2(15) len=4 ints=[2]"); // lifted
    }

    @Test
    public void magnifierAndSpotlightOpenOnThePc() throws Exception {
        int from = pc.received.size();
        openTool("Magnifier", () -> ConstantUtils.MAGNIFYING_GLASS_STATUS); // as the PC's tool collection names it
        awaitNewOrder(from, "CONTROL_M2P_MAGNIFIER_V2(24) len=4 ints=[1]");
        com.nd.pptshell.magnifier.MagnifierView glass = findView(host.getView(), com.nd.pptshell.magnifier.MagnifierView.class);
        from = pc.received.size();
        float cx = glass.getWidth() / 2f, cy = glass.getHeight() / 2f;
        stroke(glass, cx, cy, cx - 30, cy - 20, cx - 60, cy - 40);
        awaitNewOrder(from, "CONTROL_M2P_MAGNIFIER_V2(24) len=24 ints=[2,1,"); // centre and size as shares of the slide
        find(R.id.toolsetting_btn_close).performClick(); // the tool panel's close: the toolbar comes back
        await("magnifier closed", () -> !ConstantUtils.MAGNIFYING_GLASS_STATUS);
        from = pc.received.size();
        tapTool("Spotlight");
        await("spotlight", () -> ConstantUtils.SPOTLIGHT_STATUS);
        awaitNewOrder(from, "CONTROL_M2P_SPOTLIGHT(10) len=4 ints=[1]");
        from = pc.received.size();
        stroke(findView(host.getView(), nd.pptshell.spotlight.SpotLightView.class), 360, 500, 400, 560, 450, 620);
        awaitNewOrder(from, "CONTROL_M2P_SPOTLIGHT(10) len=14 ints=[4,"); // the lit square moved
    }

    @Test
    public void aStraightDragOfTheMagnifierReachesThePc() throws Exception {
        openTool("Magnifier", () -> ConstantUtils.MAGNIFYING_GLASS_STATUS);
        com.nd.pptshell.magnifier.MagnifierView glass = findView(host.getView(), com.nd.pptshell.magnifier.MagnifierView.class);
        int from = pc.received.size();
        float cx = glass.getWidth() / 2f, cy = glass.getHeight() / 2f;
        stroke(glass, cx, cy, cx - 30, cy, cx - 60, cy); // straight to the left: y does not change
        awaitNewOrder(from, "CONTROL_M2P_MAGNIFIER_V2(24) len=24 ints=[2,1,");
    }

    @Test
    public void theSpotlightOpenedFromTheToolbarSaysItIsOn() throws Exception {
        openTool("Spotlight", () -> ConstantUtils.SPOTLIGHT_STATUS);
        assertTrue(org.robolectric.shadows.ShadowToast.showedToast(main.getString(R.string.toast_already_open_spotlight)));
    }

    /** The blackboard opened from the toolbar of the playing screen, its landscape hint understood. */
    private void openBlackboard() throws Exception {
        await("playing", () -> ConstantUtils.PPT_PLAY_STATUS);
        tapTool("Blackboard");
        await("landscape hint", () -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && findText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(R.string.dlg_understand)) != null);
        clickInLatestDialog(R.string.dlg_understand);
        await("blackboard open", () -> ConstantUtils.BLACKBOARD_STATUS);
    }

    @Test
    public void blackboardPagesAndPenReachThePc() throws Exception {
        int from = pc.received.size();
        openBlackboard();
        awaitNewOrder(from, "CONTROL_M2P_WHITE_BOARD(6) len=4 ints=[1]");
        from = pc.received.size();
        host.getView().findViewById(R.id.btn_blackboard_add).performClick();
        awaitNewOrder(from, "CONTROL_M2P_WHITE_BOARD(6) len=8 ints=[3,2]"); // page 2 appended
        from = pc.received.size();
        stroke(host.getView().findViewById(R.id.view_draw_brush), 30, 30, 80, 60, 120, 90);
        awaitNewOrder(from, "CONTROL_M2P_WHITE_BOARD(6) len=28 ints=[14,"); // pen moves
        assertEquals("2", ((android.widget.TextView) host.getView().findViewById(R.id.blackboard_index)).getText().toString());
    }

    @Test
    public void removingTheLastBlackboardPageTellsThePcThatPage() throws Exception {
        openBlackboard();
        int from = pc.received.size();
        host.getView().findViewById(R.id.btn_blackboard_add).performClick();
        awaitNewOrder(from, "CONTROL_M2P_WHITE_BOARD(6) len=8 ints=[3,2]"); // page 2 of 2 shown
        Thread.sleep(600); // the board takes one tap each half second
        from = pc.received.size();
        host.getView().findViewById(R.id.btn_blackboard_remove).performClick();
        await("confirm", () -> findText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(R.string.dlg_yes)) != null);
        clickInLatestDialog(R.string.dlg_yes);
        awaitNewOrder(from, "CONTROL_M2P_WHITE_BOARD(6) len=8 ints=[12,2]"); // the page removed, not the one now current
    }

    @Test
    public void wirelessMouseButtonsAndPadReachThePc() throws Exception {
        await("playing", () -> ConstantUtils.PPT_PLAY_STATUS);
        tapTool(main.getString(R.string.tool_wirelessmouse));
        android.content.Intent intent = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(WirelessMouseActivity.class.getName(), intent.getComponent().getClassName());
        assertNotNull(main.getPackageManager().resolveActivity(intent, 0)); // declared in the manifest
        WirelessMouseActivity mouse = org.robolectric.Robolectric.buildActivity(WirelessMouseActivity.class, intent).setup().get();
        int from = pc.received.size();
        mouse.findViewById(R.id.ll_left_mouse).performClick();
        awaitNewOrder(from, "CONTROL_M2P_WIRELESS_MOUSE(26) len=12"); // {"action":n}: the left button
        from = pc.received.size();
        stroke(mouse.findViewById(R.id.rl_touchpad), 50, 50, 80, 70, 120, 90);
        // a one-finger move: action 3 with the offsets as shares of the pad
        assertTrue(awaitNewOrder(from, "\":3,\"offsets\":[{\"offset_x\":").contains("CONTROL_M2P_WIRELESS_MOUSE(26)"));
    }

    private static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void aLeftTapAfterADragReleasedOffTheButtonClicksOnThePc() throws Exception {
        await("playing", () -> ConstantUtils.PPT_PLAY_STATUS);
        tapTool(main.getString(R.string.tool_wirelessmouse));
        android.content.Intent intent = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
        WirelessMouseActivity mouse = org.robolectric.Robolectric.buildActivity(WirelessMouseActivity.class, intent).setup().get();
        View left = mouse.findViewById(R.id.ll_left_mouse);
        // hold the left button and drag on the pad, then slide off the button before lifting
        touch(left, MotionEvent.ACTION_DOWN, 1, 1);
        int from = pc.received.size();
        stroke(mouse.findViewById(R.id.rl_touchpad), 50, 50, 80, 70, 120, 90);
        awaitNewOrder(from, "\":3,\"offsets\""); // the drag moves the pointer
        touch(left, MotionEvent.ACTION_MOVE, -500, -500);
        touch(left, MotionEvent.ACTION_UP, -500, -500);
        // the next tap of the left button is a click on the PC
        from = pc.received.size();
        left.performClick();
        awaitNewOrder(from, "tion\":" + com.nd.pptshell.order.PPTShellControlWirelessMouse.MOUSE_TOUCH_LEFT_SINGLE_CLICK.ordinal() + "}"); // {"action":7}
    }

    private int mainPageGuides() {
        org.robolectric.shadows.ShadowWindowManagerImpl wm = org.robolectric.shadow.api.Shadow.extract(main.getWindowManager());
        int n = 0;
        for (View v : wm.getViews()) if (v instanceof MainPageGuideView) n++;
        return n;
    }

    @Test
    public void mainPageGuideShowsOnceAndIsRemembered() throws Exception {
        assertEquals(1, mainPageGuides());
        assertEquals(0, GuideStateStorage.loadMainPageState(main));
        org.robolectric.shadows.ShadowWindowManagerImpl wm = org.robolectric.shadow.api.Shadow.extract(main.getWindowManager());
        for (View v : wm.getViews()) if (v instanceof MainPageGuideView) // the guide dims the screen around what it points at
            assertNotNull(((android.widget.ImageView) v.findViewById(R.id.iv_matting_view)).getDrawable());
        for (View v : wm.getViews()) if (v instanceof MainPageGuideView) v.performClick();
        assertEquals(0, mainPageGuides());
        assertEquals(1, GuideStateStorage.loadMainPageState(main));
        // the connected screen built again (as on the next link) does not show it again
        main.getSupportFragmentManager().beginTransaction().detach(host).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(host).commitNow();
        assertNotNull(host.getView());
        assertEquals(0, mainPageGuides());
    }

    @Test
    public void aLargeEraserReachesThePc() throws Exception {
        openTool(main.getString(R.string.tool_tv_brush), () -> ConstantUtils.BRUSH_STATUS);
        final MagicTextureView brush = findView(host.getView(), MagicTextureView.class);
        stroke(brush, 10, 10, 40, 30, 80, 60); // the pen panel's Eraser is enabled once something is drawn
        int from = pc.received.size();
        tapWhenEnabled(host.getView(), main.getString(R.string.pptshell_toolsetting_eraser));
        tapWhenEnabled(host.getView(), main.getString(R.string.pptshell_toolsetting_eraser)
                + main.getString(R.string.pptshell_toolsetting_setting)); // the eraser panel's sizes
        tapWhenEnabled(host.getView(), "L");
        awaitNewOrder(from, "CONTROL_M2P_MAGICBRUSH(30) len=12 ints=[1,3,3]"); // eraser mode
        awaitNewOrder(from, "CONTROL_M2P_MAGICBRUSH(30) len=16 ints=[1,5,3,11]"); // its width
        assertEquals(3, brush.getMode());
    }

    @Test
    public void aVideoOnTheSlideOpensTheMediaControlWhosePlayButtonReachesThePc() throws Exception {
        await("playing", () -> ConstantUtils.PPT_PLAY_STATUS);
        // the PC supports media control: the overlay is put on the slide
        await("media overlay", () -> findView(host.getView(), MediaControlOverlayView.class) != null);
        final MediaControlOverlayView overlay = findView(host.getView(), MediaControlOverlayView.class);
        pc.console("video 1"); // slide 1 holds a video
        android.graphics.Bitmap frame = android.graphics.Bitmap.createBitmap(overlay.getWidth(), overlay.getHeight(),
                android.graphics.Bitmap.Config.ARGB_8888);
        await("the video's play button on the slide", () -> { // a frame places the video rects
            overlay.draw(new android.graphics.Canvas(frame));
            return frame.getPixel(overlay.getWidth() / 2, overlay.getHeight() / 2) != 0;
        });
        // a tap in the middle of the video, through the slide's zoom layout
        float cx = overlay.getWidth() / 2f, cy = overlay.getHeight() / 2f;
        View zoom = find(R.id.zoom_layout_root);
        zoom.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, cx, cy, 0));
        zoom.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, cx, cy, 0));
        android.content.Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MediaControlActivity.class.getName(), intent.getComponent().getClassName());

        MediaControlActivity media = org.robolectric.Robolectric.buildActivity(MediaControlActivity.class, intent).setup().get();
        int from = pc.received.size();
        media.findViewById(R.id.iv_action).performClick();
        assertTrue(awaitNewOrder(from, "CONTROL_M2P_PPT_VLCMEDIA(31) len=13 ints=[2,").endsWith("text=\"{\"id\":1}.\"")); // play video 1
        await("the video's length from the PC", () -> media.findViewById(R.id.rl_bottom_pro).getVisibility() == View.VISIBLE);
    }

    /** The PC's full-screen push is still on the bus as the user opens the media control: the screen shows it. */
    @Test
    public void aFullScreenPushPendingAsTheMediaControlOpensIsShown() throws Exception {
        Thread push = new Thread(() -> org.greenrobot.eventbus.EventBus.getDefault() // the socket thread's push
                .postSticky(new com.nd.pptshell.event.MediaControlFullScreenEvent()));
        push.start();
        push.join();
        MediaControlActivity media = org.robolectric.Robolectric.buildActivity(MediaControlActivity.class,
                new android.content.Intent().putExtra("media_id", 1L)).setup().get();
        assertTrue(((com.nd.pptshell.mediacontrol.MediaView) media.findViewById(R.id.media_view)).isFullScreen());
    }

    @Test
    public void aSpotlightDragAfterAHandleGestureTheSystemCancelledMovesTheLight() throws Exception {
        turnLandscape();
        pc.console("open spotlight"); // the landscape layer has corner handles
        await("spotlight", () -> ConstantUtils.SPOTLIGHT_STATUS);
        final nd.pptshell.spotlight.SpotLightView spot = findView(host.getView(), nd.pptshell.spotlight.SpotLightView.class);
        final nd.pptshell.spotlight.SpotLightRect[] lit = new nd.pptshell.spotlight.SpotLightRect[1];
        spot.setRectCallBack(rect -> lit[0] = rect);
        await("corner handles drawn", () -> lit[0] != null);
        float cx = spot.getWidth() / 2f, cy = spot.getHeight() / 2f;
        float hx = cx + lit[0].getRightBottomPoint().getCenterX(), hy = cy + lit[0].getRightBottomPoint().getCenterY();
        touch(spot, MotionEvent.ACTION_DOWN, hx, hy); // a finger on the lower-right handle
        touch(spot, MotionEvent.ACTION_CANCEL, hx, hy); // the system takes the gesture away
        int from = pc.received.size();
        stroke(spot, cx, cy, cx + 40, cy + 30, cx + 80, cy + 60); // a plain drag from the middle
        awaitNewOrder(from, "CONTROL_M2P_SPOTLIGHT(10) len=14 ints=[4,"); // the lit square moved, not resized
    }
}
