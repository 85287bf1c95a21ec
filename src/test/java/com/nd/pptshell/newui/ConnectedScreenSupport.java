package com.nd.pptshell.newui;

import com.nd.pptshell.MainScreenTest;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.nd.pptshell.App;
import com.nd.pptshell.R;
import com.nd.pptshell.event.ConnectSuccessEvent;
import com.nd.pptshell.global.GlobalParams;
import com.nd.pptshell.socket.connection.ProtoVersion;
import com.nd.pptshell.tools.ToolTestSupport;
import com.nd.pptshell.util.ConstantUtils;
import com.nd.smartcan.appfactory.demo.ContainerApplication;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

import pcstandin.PcStandIn;

/**
 * Base of the connected-screen tests: starts the PC stand-in, opens the main screen, links to the PC as
 * AppService's connect callback does and waits until MainNewActivity shows HostNewFragment with slide 1.
 */
@Config(application = ContainerApplication.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the phone's graphics, as the start command's
public abstract class ConnectedScreenSupport extends ToolTestSupport {
    protected PcStandIn pc;
    protected MainNewActivity main;
    protected HostNewFragment host;
    private ActivityController<MainNewActivity> controller;

    @Before
    public void connect() throws Exception {
        System.setProperty("java.awt.headless", "true");
        if (System.getProperty("debugLog") != null) org.robolectric.shadows.ShadowLog.stream = System.out;
        dropScreensOfEarlierTests();
        pc = new PcStandIn(0, 0, 3);
        pc.start();
        // what the start does before the main screen (as MainScreenTest.startMain), keeping the controller
        MainScreenTest.startApp();
        controller = Robolectric.buildActivity(MainNewActivity.class).setup();
        main = controller.get();
        shown = main;
        App.getApp().setAgreePrivacy(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // App.onCreate's delayed start (tool attributes)
        link(pc, ProtoVersion.VERSION_BYTE, () -> {
            ConstantUtils.init();
            EventBus.getDefault().postSticky(new ConnectSuccessEvent());
        });
        await("connected screen", () -> (host = (HostNewFragment) main.getSupportFragmentManager()
                .findFragmentByTag(HostNewFragment.class.getSimpleName())) != null && host.getView() != null);
        await("slide 1", () -> GlobalParams.pptTotalPageNum == 3 && GlobalParams.showingThumbPageNum == 1);
        assertNotNull(host.getView());
    }

    /** The screen drawn while a test waits. */
    private static android.app.Activity shown;

    /**
     * Waits as ToolTestSupport.await does, drawing the main screen at each pass as a phone draws its frames: a view's
     * invalidate() brings a pre-draw pass (where the video buttons are placed) only once it was drawn.
     */
    public static void await(String what, java.util.concurrent.Callable<Boolean> cond) throws Exception {
        ToolTestSupport.await(what, () -> {
            android.view.View screen = shown == null ? null : shown.getWindow().getDecorView();
            if (screen != null && screen.getWidth() > 0 && screen.getHeight() > 0) {
                screen.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
            }
            return cond.call();
        });
    }

    @After
    public void disconnect() {
        unlinkPc(pc);
        // events the link posted to the main thread are delivered now: EventBus's main-thread poster waits for
        // its queued message, which the next test's fresh looper would never run
        shadowOf(Looper.getMainLooper()).idle();
        if (controller != null) controller.pause().stop().destroy(); // unregisters the screen and its commands
        shown = null;
    }

    /** Waits until the PC stand-in has received an order whose printed line starts with the given text. */
    protected void awaitOrder(final String prefix) throws Exception {
        await("order " + prefix + " in " + pc.received, () -> pc.received.stream().anyMatch(s -> s.startsWith(prefix)));
    }

    protected android.view.View find(int id) {
        return host.getView().findViewById(id);
    }

    /** Once the show plays: the Landscape button, and the phone turned with it. */
    protected void turnLandscape() throws Exception {
        await("playing", () -> ConstantUtils.PPT_PLAY_STATUS);
        find(R.id.fl_switch_btn_container).performClick(); // the Landscape button
        org.robolectric.RuntimeEnvironment.setQualifiers("+land");
        main.onConfigurationChanged(new android.content.res.Configuration(main.getResources().getConfiguration()));
    }

    /** Opens the toolbar's tools tab and taps the tool the PC's tool collection put there. */
    protected void tapClassTool(int nameRes) throws Exception {
        tapTool(main.getString(nameRes));
    }

    /** Taps the toolbar's item with this name: on its first tab, else in its tools tab, scrolled down to it. */
    protected void tapTool(final String name) throws Exception {
        final android.view.View bar = find(R.id.toolbar_play_view_port);
        final android.support.v7.widget.RecyclerView list = bar.findViewById(R.id.recycler_view);
        final int[] row = {0};
        await(name + " in the toolbar", () -> {
            if (shownText(bar, name) != null) return true;
            if (!list.isShown()) find(R.id.it_tv).performClick();
            list.scrollToPosition(row[0]++ % Math.max(1, list.getAdapter().getItemCount()));
            return false;
        });
        android.view.View item = shownText(bar, name);
        while (!item.isClickable()) item = (android.view.View) item.getParent();
        item.performClick();
    }

    /** Taps the button holding this label on the connected screen (the tap lands on the clickable view around the text). */
    protected void tapLabel(String label) throws Exception {
        await(label + " shown", () -> shownText(host.getView(), label) != null);
        android.view.View button = shownText(host.getView(), label);
        while (!button.isClickable()) button = (android.view.View) button.getParent();
        button.performClick();
    }

    private static android.view.View shownText(android.view.View v, String text) {
        if (v instanceof android.widget.TextView && v.isShown() && text.contentEquals(((android.widget.TextView) v).getText())) return v;
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            android.view.View f = shownText(((android.view.ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    protected void clickInLatestDialog(int textRes) {
        findText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(textRes)).performClick();
    }

    /** Waits until an order received after the first {@code from} ones contains the given text; returns its line. */
    protected String awaitNewOrder(final int from, final String part) throws Exception {
        final String[] found = new String[1];
        await("order with " + part + " in " + pc.received, () -> {
            for (int i = from; i < pc.received.size(); i++) {
                if (pc.received.get(i).contains(part)) {
                    found[0] = pc.received.get(i);
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /**
     * Earlier test classes in this JVM leave their screens alive and on the bus (one process, many
     * tests); the app has one main screen, so those screens, their fragments, commands and listeners
     * are taken off the bus with their views and the sticky events they left.
     */
    static void dropScreensOfEarlierTests() throws Exception {
        EventBus bus = EventBus.getDefault();
        bus.removeAllStickyEvents();
        java.lang.reflect.Field f = EventBus.class.getDeclaredField("typesBySubscriber");
        f.setAccessible(true);
        for (Object subscriber : new java.util.ArrayList<>(((java.util.Map<?, ?>) f.get(bus)).keySet())) {
            Class<?> c = subscriber.getClass();
            while (c.getEnclosingClass() != null) c = c.getEnclosingClass();
            if (android.app.Activity.class.isAssignableFrom(c) || android.support.v4.app.Fragment.class.isAssignableFrom(c)
                    || android.view.View.class.isAssignableFrom(c)
                    || com.nd.pptshell.command.BaseCommand.class.isAssignableFrom(c)) {
                bus.unregister(subscriber);
            }
        }
    }
}
