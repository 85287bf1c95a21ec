package com.nd.pptshell.transfer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.os.Looper;

import com.nd.pptshell.App;
import com.nd.pptshell.R;
import com.nd.pptshell.appstart.AppStartDelegate;
import com.nd.pptshell.fileintertransmission.ui.activity.FileTransferShareActivity;

import com.nd.pptshell.global.GlobalParams;
import com.nd.pptshell.socket.Connection;
import com.nd.pptshell.socket.ConnectionType;
import com.nd.pptshell.socket.IConnection;
import com.nd.pptshell.socket.connection.ProtoVersion;
import com.nd.pptshell.util.ConstantUtils;


import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import pcstandin.PcStandIn;

/** A phone linked to the PC stand-in over loopback (byte protocol), as the connection screen leaves it. */
public abstract class PcTestBase {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    protected PcStandIn pc;

    @Before
    public void linkToPc() throws Exception {
        System.setProperty("java.awt.headless", "true");
        // what the start does before the main screen (SplashActivity.initMyApp, PptComponent.onInit)
        // a phone with its storage mounted and space free on it
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);
        Application app = RuntimeEnvironment.getApplication();
        // a phone on Wi-Fi, as on the PC's LAN
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi.getConnectionInfo()).setInetAddress(InetAddress.getByName("127.0.0.1"));
        AppStartDelegate.getInstance().initLocale();
        App.InstanceApp(app).attachBaseContext(app);
        App.getApp().onCreate();
        pc = new PcStandIn(0, 0, 3);
        beforeLink();
        pc.start();
        final AtomicInteger result = new AtomicInteger();
        Connection c = new Connection.Builder().protoVersion(ProtoVersion.VERSION_BYTE).connectionType(ConnectionType.LAN)
                .host("127.0.0.1").port(pc.getPort()).connectCallback(new IConnection.ConnectCallback() {
                    public void onConnectSuccess() {
                        ConstantUtils.init(); // as AppService's link callback does
                        result.set(1);
                    }

                    public void onConnectFailure() {
                        result.set(2);
                    }
                }).create();
        GlobalParams.currentConnection = c;
        c.connect();
        await("online", () -> result.get() != 0);
        assertEquals(1, result.get());
        await("presentation", () -> GlobalParams.pptTotalPageNum == 3);
    }

    /** Screens the phone shows and what the PC offers before they link (the main screen, for one). */
    protected void beforeLink() throws Exception {
    }

    @After
    public void unlink() {
        if (GlobalParams.currentConnection != null) GlobalParams.currentConnection.disconnect(true);
        GlobalParams.currentConnection = null;
        if (pc != null) pc.stop();
    }

    protected static void await(String what, Callable<Boolean> cond) throws Exception {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            if (cond.call()) return;
            Thread.sleep(50);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /** The view showing this text, e.g. a dialog button. */
    protected static View findText(View v, CharSequence text) {
        if (v instanceof TextView && text.toString().contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = findText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Shares a PDF with these bytes into the app and confirms sending it; gives the screen it starts (the transfer records). */
    protected Intent sharePdf(String name, byte[] data) throws Exception {
        File f = tmp.newFile(name);
        Files.write(f.toPath(), data);

        Intent share = new Intent(Intent.ACTION_SEND).setType("application/pdf").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f))
                .setClass(RuntimeEnvironment.getApplication(), FileTransferShareActivity.class);
        FileTransferShareActivity in = Robolectric.buildActivity(FileTransferShareActivity.class, share).setup().get();
        Dialog ask = ShadowDialog.getLatestDialog();
        findText(ask.getWindow().getDecorView(), in.getString(R.string.dlg_confirm)).performClick();
        return shadowOf(in).getNextStartedActivity();
    }

    protected boolean pcGot(String prefix) {
        return pc.received.stream().anyMatch(s -> s.startsWith(prefix));
    }
}
