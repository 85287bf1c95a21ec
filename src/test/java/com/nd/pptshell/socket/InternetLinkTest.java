package com.nd.pptshell.socket;

import static com.nd.pptshell.newui.ScanConnectTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import com.nd.pptshell.AppService;
import com.nd.pptshell.MainScreenTest;
import com.nd.pptshell.event.ConnectFailureEvent;
import com.nd.pptshell.event.ConnectSuccessEvent;
import com.nd.pptshell.event.StartLinkEvent;
import com.nd.pptshell.global.GlobalParams;
import com.nd.pptshell.localeconfig.LocaleAnalysis;
import com.nd.pptshell.localeconfig.bean.EnvConfigDetail;
import com.nd.pptshell.newui.ScanConnectTest;
import com.nd.pptshell.order.PPTShellControlPPTOrder;
import com.nd.pptshell.util.ConstantUtils;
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

import static org.robolectric.Shadows.shadowOf;

import pcstandin.CloudGate;
import pcstandin.PcStandIn;
import standin.AccountServer;
import standin.CloudServices;

/** A PC out of LAN reach is linked through the cloud gate, signed in with the default UC account. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ContainerApplication.class)
public class InternetLinkTest {
    private ServiceController<AppService> service;
    private AccountServer accounts;
    private CloudGate gate;
    private EnvConfigDetail env;
    private String ucUrl, serverRoom;

    @org.junit.Before
    public void setUp() throws Exception {
        ScanConnectTest.freshEventBus();
    }

    @After
    public void tearDown() {
        GlobalParams.disconnectConnection(true);
        if (service != null) service.destroy();
        if (gate != null) gate.stop();
        if (accounts != null) accounts.stop();
        if (env != null) {
            env.UC_RESTFUL_URL = ucUrl;
            env.SERVER_ROOM_HOST = serverRoom;
        }
    }

    /** The account and cloud stand-ins on free ports, named in the env config; the PC is signed in to the cloud when announced. */
    private PcStandIn cloudPc(boolean announced) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainScreenTest.startApp();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        UCDefaultUtils.clearCache();
        env = LocaleAnalysis.getInstance().getCurrentState();
        ucUrl = env.UC_RESTFUL_URL;
        serverRoom = env.SERVER_ROOM_HOST;
        accounts = new AccountServer();
        env.UC_RESTFUL_URL = ucUrl.replace(":" + CloudServices.ACCOUNT_PORT, ":" + accounts.start(0)); // the configured address, on a free port
        gate = new CloudGate(accounts, ConstantUtils.getRegMacHost());
        gate.start(0, 0);
        env.SERVER_ROOM_HOST = "https://127.0.0.1:" + gate.httpsPort();
        PcStandIn pc = new PcStandIn(ScanConnectTest.freeLoopback(), 0, 0, 3); // nothing listens on its LAN address
        pc.internetId = "pc-" + pc.pcId;
        if (announced) {
            CloudGate.uplink(pc, "127.0.0.1", gate.gatePort());
            await("signed in", () -> gate.signedIn(pc.internetId));
        }

        assertTrue(ScanQrUtil.handleScanQrResult(pc.qrText()));
        assertEquals(pc.internetId, ConstantUtils.PC_ID_V2);
        Intent link = new Intent(app, AppService.class).putExtra("IS_START_LINKING", true)
                .putExtra("LINK_CONNECT_TYPE", StartLinkEvent.LinkType.SCAN_CONNECT.getValue());
        service = Robolectric.buildService(AppService.class, link).create().startCommand(0, 0);
        return pc;
    }

    @Test
    public void pcOutOfLanReachIsLinkedThroughTheCloudGate() throws Exception {
        PcStandIn pc = cloudPc(true);
        await("connected", () -> EventBus.getDefault().getStickyEvent(ConnectSuccessEvent.class) != null);
        assertEquals(ConnectionType.INTERNET, GlobalParams.getConnectionType());
        assertTrue(GlobalParams.currentConnection.isRegister2Server());
        assertTrue(pc.received.get(0).startsWith("ACTION_USER(1)/USER_ONLINE(1)"));
        await("presentation", () -> GlobalParams.pptTotalPageNum == 3);
        TalkWithServer.getInstance().getSendControlPPTOrderHelper().sendControlPPTOrder(PPTShellControlPPTOrder.PPTSC_NEXT);
        await("next slide", () -> GlobalParams.showingThumbPageNum == 2);

        // the PC leaves: the gate keeps the phone's socket and tells it the PC is offline (PPTShellStatus 1)
        PcLinkTest.Drops drops = new PcLinkTest.Drops();
        EventBus.getDefault().register(drops);
        try {
            pc.drop();
            await("the phone closes its link", () -> drops.event != null);
            assertFalse(drops.event.isByUser);
        } finally {
            EventBus.getDefault().unregister(drops);
        }
    }

    @Test
    public void aPcTheCloudDoesNotKnowFailsTheLink() throws Exception {
        cloudPc(false);
        await("failure", () -> EventBus.getDefault().getStickyEvent(ConnectFailureEvent.class) != null);
        assertFalse(GlobalParams.isConnected());
        assertNull(UCDefaultUtils.getControllerId(ConstantUtils.PC_ID_V2));
    }
}
