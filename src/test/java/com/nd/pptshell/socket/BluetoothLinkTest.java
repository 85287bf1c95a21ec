package com.nd.pptshell.socket;

import static com.nd.pptshell.newui.ScanConnectTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

import com.nd.pptshell.AppService;
import com.nd.pptshell.MainScreenTest;
import com.nd.pptshell.event.ConnectSuccessEvent;
import com.nd.pptshell.event.StartLinkEvent;
import com.nd.pptshell.global.GlobalParams;
import com.nd.pptshell.newui.ScanConnectTest;
import com.nd.pptshell.order.PPTShellControlPPTOrder;
import com.nd.pptshell.util.ScanQrUtil;
import com.nd.smartcan.appfactory.demo.ContainerApplication;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import devicestandin.ShadowRadioBluetoothDevice;
import pcstandin.PcStandIn;

/** A PC out of reach on the LAN is linked over Bluetooth RFCOMM, the MAC taken from its QR code. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ContainerApplication.class, shadows = ShadowRadioBluetoothDevice.class)
public class BluetoothLinkTest {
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
    public void pcOutOfLanReachIsLinkedOverBluetooth() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainScreenTest.startApp();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // nothing listens at the PC's LAN address; its radio offers the PC service
        pc = new PcStandIn(ScanConnectTest.freeLoopback(), 0, 0, 3);
        pc.bluetoothMac = "00:1a:7d:da:71:13";
        pc.startRadio(30007);

        assertTrue(ScanQrUtil.handleScanQrResult(pc.qrText()));
        Intent link = new Intent(app, AppService.class).putExtra("IS_START_LINKING", true)
                .putExtra("LINK_CONNECT_TYPE", StartLinkEvent.LinkType.SCAN_CONNECT.getValue());
        service = Robolectric.buildService(AppService.class, link).create().startCommand(0, 0);

        await("connected", () -> EventBus.getDefault().getStickyEvent(ConnectSuccessEvent.class) != null);
        assertEquals(ConnectionType.BLUETOOTH, GlobalParams.getConnectionType());
        assertTrue(pc.received.get(0).startsWith("ACTION_USER(1)/USER_ONLINE(1)"));
        await("presentation", () -> GlobalParams.pptTotalPageNum == 3);
        TalkWithServer.getInstance().getSendControlPPTOrderHelper().sendControlPPTOrder(PPTShellControlPPTOrder.PPTSC_NEXT);
        await("next slide", () -> GlobalParams.showingThumbPageNum == 2);
    }
}
