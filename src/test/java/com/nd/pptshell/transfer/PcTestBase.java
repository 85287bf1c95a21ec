package com.nd.pptshell.transfer;

import com.nd.pptshell.MainScreenTest;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.nd.pptshell.R;
import com.nd.pptshell.fileintertransmission.ui.activity.FileTransferShareActivity;

import com.nd.pptshell.global.GlobalParams;
import com.nd.pptshell.socket.connection.ProtoVersion;
import com.nd.pptshell.tools.ToolTestSupport;
import com.nd.pptshell.util.ConstantUtils;


import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;

import devicestandin.PhoneMediaStore;
import pcstandin.PcStandIn;

/** A phone linked to the PC stand-in over loopback (byte protocol), as the connection screen leaves it. */
public abstract class PcTestBase extends ToolTestSupport {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    protected PcStandIn pc;

    @Before
    public void linkToPc() throws Exception {
        System.setProperty("java.awt.headless", "true");
        // what the start does before the main screen (SplashActivity.initMyApp, PptComponent.onInit)
        PhoneMediaStore.setUp(); // the start command's phone: storage mounted with space free, its media store
        Application app = RuntimeEnvironment.getApplication();
        // a phone on Wi-Fi, as on the PC's LAN
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi.getConnectionInfo()).setInetAddress(InetAddress.getByName("127.0.0.1"));
        MainScreenTest.startApp();
        pc = new PcStandIn(0, 0, 3);
        beforeLink();
        pc.start();
        link(pc, ProtoVersion.VERSION_BYTE, ConstantUtils::init); // as AppService's link callback does
        await("presentation", () -> GlobalParams.pptTotalPageNum == 3);
    }

    /** Screens the phone shows and what the PC offers before they link (the main screen, for one). */
    protected void beforeLink() throws Exception {
    }

    @After
    public void unlink() {
        unlinkPc(pc);
    }

    /** Shares a PDF with these bytes into the app and confirms sending it; gives the screen it starts (the transfer records). */
    protected Intent sharePdf(String name, byte[] data) throws Exception {
        File f = tmp.newFile(name);
        Files.write(f.toPath(), data);

        // as the share sheet delivers it: the media store's Uri, to the screen the manifest's filters name
        Intent share = new Intent(Intent.ACTION_SEND).setType("application/pdf").putExtra(Intent.EXTRA_STREAM, PhoneMediaStore.find(f.getPath()));
        share.setComponent(share.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager()));
        org.junit.Assert.assertEquals(FileTransferShareActivity.class.getName(), share.getComponent().getClassName());
        FileTransferShareActivity in = Robolectric.buildActivity(FileTransferShareActivity.class, share).setup().get();
        Dialog ask = ShadowDialog.getLatestDialog();
        findText(ask.getWindow().getDecorView(), in.getString(R.string.dlg_confirm)).performClick();
        return shadowOf(in).getNextStartedActivity();
    }

    protected boolean pcGot(String prefix) {
        return pc.received.stream().anyMatch(s -> s.startsWith(prefix));
    }
}
