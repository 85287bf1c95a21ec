package com.nd.pptshell.newui;

import com.nd.pptshell.MainScreenTest;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.nd.pptshell.App;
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

    @After
    public void disconnect() {
        unlinkPc(pc);
        // events the link posted to the main thread are delivered now: EventBus's main-thread poster waits for
        // its queued message, which the next test's fresh looper would never run
        shadowOf(Looper.getMainLooper()).idle();
        if (controller != null) controller.pause().stop().destroy(); // unregisters the screen and its commands
    }

    /** Waits until the PC stand-in has received an order whose printed line starts with the given text. */
    protected void awaitOrder(final String prefix) throws Exception {
        await("order " + prefix + " in " + pc.received, () -> pc.received.stream().anyMatch(s -> s.startsWith(prefix)));
    }

    protected android.view.View find(int id) {
        return host.getView().findViewById(id);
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
