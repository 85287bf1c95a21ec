package com.nd.pptshell.tools;

import com.nd.pptshell.MainScreenTest;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.pptshell.global.GlobalParams;
import com.nd.pptshell.socket.Connection;
import com.nd.pptshell.socket.ConnectionType;
import com.nd.pptshell.socket.IConnection;
import com.nd.pptshell.socket.connection.ProtoVersion;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.businessInterface.IJsonFactory;
import com.nd.smartcan.appfactory.generate.G_app_app;


import java.lang.reflect.Method;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import pcstandin.PcStandIn;

/** What the start does for the tools (app, environment) and a PC stand-in the phone is linked to. */
public class ToolTestSupport {
    public static void await(String what, Callable<Boolean> cond) throws Exception {
        for (int i = 0; i < 600; i++) {
            // the main clock moves on too, so layout passes and delayed posts run
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (cond.call()) return;
            Thread.sleep(50);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /** SplashActivity.initMyApp, and AppfactoryMock's environment: the generated app config (G_app_app). */
    public static void startApp() throws Exception {
        MainScreenTest.startApp();
        initEnvironment();
    }

    /** AppfactoryMock's environment: the generated app config (G_app_app) becomes AppFactory's current environment. */
    public static void initEnvironment() throws Exception {
        AppFactory.instance().setJsonFactory(new IJsonFactory() {
            @Override
            public Map<String, Object> getJsonMap(String path) {
                return "app/app".equals(path) ? new G_app_app().createMap() : null;
            }

            @Override
            public List<Object> getJsonList(String path) {
                return null;
            }
        });
        Method m = AppFactory.class.getDeclaredMethod("initializeCurrentEvn");
        m.setAccessible(true);
        m.invoke(AppFactory.instance());
    }

    /** Starts a PC stand-in with a 3-slide show and links the phone to it over the byte protocol. */
    public static PcStandIn linkPc() throws Exception {
        PcStandIn pc = new PcStandIn(0, 0, 3);
        pc.start();
        link(pc, ProtoVersion.VERSION_BYTE, null);
        await("presentation", () -> GlobalParams.pptTotalPageNum == 3 && GlobalParams.showingThumbPageNum == 1);
        return pc;
    }

    /** Links the phone to a started PC stand-in over this protocol; onOnline runs in the link's success callback. */
    public static Connection link(PcStandIn pc, ProtoVersion version, final Runnable onOnline) throws Exception {
        final AtomicInteger result = new AtomicInteger();
        Connection c = new Connection.Builder().protoVersion(version).connectionType(ConnectionType.LAN)
                .host("127.0.0.1").port(pc.getPort()).connectCallback(new IConnection.ConnectCallback() {
                    public void onConnectSuccess() {
                        if (onOnline != null) onOnline.run();
                        result.set(1);
                    }

                    public void onConnectFailure() {
                        result.set(2);
                    }
                }).create();
        GlobalParams.currentConnection = c;
        c.connect();
        await("online " + version, () -> result.get() != 0);
        assertEquals(1, result.get());
        return c;
    }

    /** The view showing this text, e.g. a dialog button. */
    public static View findText(View v, CharSequence text) {
        if (v instanceof TextView && text.toString().contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = findText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** A WAV of the text as espeak-ng speaks it (22 kHz mono, as a recording of the user would come). */
    public static java.io.File speak(String text, java.io.File wav) throws Exception {
        assertEquals(0, new ProcessBuilder("espeak-ng", "-w", wav.getPath(), text).inheritIO().start().waitFor());
        return wav;
    }

    public static void unlinkPc(PcStandIn pc) {
        if (GlobalParams.currentConnection != null) GlobalParams.currentConnection.disconnect(true);
        GlobalParams.currentConnection = null;
        if (pc != null) pc.stop();
    }
}
