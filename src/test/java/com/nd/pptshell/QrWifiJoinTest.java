package com.nd.pptshell;

import static com.nd.pptshell.newui.ScanConnectTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.util.Pair;
import android.widget.TextView;

import com.nd.pptshell.global.GlobalParams;
import com.nd.pptshell.newui.ScanConnectTest;
import com.nd.pptshell.util.ConstantUtils;
import com.nd.smartcan.appfactory.demo.ContainerApplication;
import com.zbar.lib.CaptureActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;

import pcstandin.PcStandIn;

/** The scanned QR names the PC's Wi-Fi; the phone joins it, then links to the PC. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ContainerApplication.class, shadows = devicestandin.ShadowJoiningWifiManager.class)
public class QrWifiJoinTest {
    private PcStandIn pc;
    private ServiceController<AppService> service;

    @org.junit.Before
    public void setUp() throws Exception {
        ScanConnectTest.freshEventBus();
    }

    @After
    public void tearDown() {
        GlobalParams.disconnectConnection(true);
        if (service != null) service.destroy();
        if (pc != null) pc.stop();
    }

    @Test
    public void joinsThePcWifiAndThenLinks() throws Exception {
        ActivityController<QrCodeDealActivity> screen = scanAndJoin("pass1234");
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        Pair<Integer, Boolean> enabled = shadowOf(wifi).getLastEnabledNetwork();
        WifiConfiguration config = shadowOf(wifi).getWifiConfiguration(enabled.first);
        assertEquals("\"PC-Hotspot\"", config.SSID);
        assertEquals("\"pass1234\"", config.preSharedKey);
        assertTrue(enabled.second);

        // the phone moves to the named network and says so, then the screen links
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2600));
        assertEquals("\"PC-Hotspot\"", wifi.getConnectionInfo().getSSID());
        await("linked", GlobalParams::isConnected);
        assertEquals(pc.pcId, ConstantUtils.PC_ID);
        await("page closed", () -> screen.get().isFinishing());
    }

    /** After a refused password: the phone is off Wi-Fi and the diagnosis says there is no network. */
    @Test
    public void diagnosisAfterARefusedPasswordReportsNoNetwork() throws Exception {
        ActivityController<QrCodeDealActivity> screen = scanAndJoin("wrong");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2600));
        DiagnosisActivity diagnosis = Robolectric.buildActivity(DiagnosisActivity.class).setup().get();
        TextView info = (TextView) diagnosis.findViewById(R.id.info_area);
        await("diagnosis end", () -> info.getText().toString().contains(diagnosis.getString(R.string.diagnosis_end)));
        assertTrue(info.getText().toString(), info.getText().toString().contains(diagnosis.getString(R.string.dlg_diagnosis_network_na)));
        screen.pause().stop().destroy();
    }

    /** The phone on "Office" scans the PC's code offering PC-Hotspot with the password given, and taps to join it. */
    private ActivityController<QrCodeDealActivity> scanAndJoin(String password) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainScreenTest.startApp();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        devicestandin.ShadowJoiningWifiManager.startOn("Office");
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        System.setProperty("pcstandin.wifi", "PC-Hotspot"); // the Wi-Fi the PC offers, in its QR code
        System.setProperty("pcstandin.wifipwd", password);
        pc = new PcStandIn(ScanConnectTest.freeLoopback(), ConstantUtils.PRIVATE_PORT, 0, 1);
        pc.start();
        service = Robolectric.buildService(AppService.class).create();

        // the scanned code names the PC's Wi-Fi, which the phone is not on: the join screen opens
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class).create().get();
        capture.handleDecode(pc.qrText());
        Intent qr = shadowOf(capture).getNextStartedActivity();
        assertEquals(QrCodeDealActivity.class.getName(), qr.getComponent().getClassName());
        ActivityController<QrCodeDealActivity> screen = Robolectric.buildActivity(QrCodeDealActivity.class, qr).setup();
        screen.get().findViewById(R.id.btn_change_wifi).performClick();
        return screen;
    }
}
