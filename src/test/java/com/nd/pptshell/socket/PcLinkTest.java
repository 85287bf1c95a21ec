package com.nd.pptshell.socket;

import com.nd.pptshell.MainScreenTest;
import static com.nd.pptshell.newui.ScanConnectTest.await;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import android.os.Looper;

import com.nd.pptshell.dao.LinkInfo;
import com.nd.pptshell.daoutil.LinkInfoDaoUtil;
import com.nd.pptshell.event.DisconnectEvent;
import com.nd.pptshell.event.StartLinkEvent;
import com.nd.pptshell.global.GlobalParams;
import com.nd.pptshell.socket.connection.ProtoVersion;
import com.nd.pptshell.tools.ToolTestSupport;
import com.nd.pptshell.util.ConstantUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;



import pcstandin.PcStandIn;

/** The link to the PC: going online over both protocols, orders, pushes, the history and a drop. */
@RunWith(RobolectricTestRunner.class)
public class PcLinkTest {
    private PcStandIn pc;

    @Before
    public void startApp() {
        MainScreenTest.startApp();
    }

    @After
    public void tearDown() {
        if (GlobalParams.currentConnection != null) GlobalParams.currentConnection.disconnect(true);
        GlobalParams.currentConnection = null;
        if (pc != null) pc.stop();
    }

    private Connection connect(ProtoVersion version) throws Exception {
        return ToolTestSupport.link(pc, version, null);
    }

    @Test
    public void linkGoesOnlineOverBothProtocolsAndThePcGetsTheOrders() throws Exception {
        System.setProperty("java.awt.headless", "true");
        for (ProtoVersion version : new ProtoVersion[]{ProtoVersion.VERSION_BYTE, ProtoVersion.VERSION_PROTOBUF2}) {
            pc = new PcStandIn(0, 0, 3);
            pc.start();
            Connection c = connect(version);
            assertTrue(GlobalParams.isConnected());
            assertTrue(pc.received.get(0).startsWith("ACTION_USER(1)/USER_ONLINE(1)"));
            // the PC's pushes: its name, the presentation and the slide shown
            await("presentation", () -> GlobalParams.pptTotalPageNum == 3 && GlobalParams.showingThumbPageNum == 1);
            assertEquals("PC-StandIn", ConstantUtils.REMOTE_HOST_NAME);

            c.disconnect(true);
            pc.stop();
        }
    }

    public static class Drops {
        volatile DisconnectEvent event;

        @Subscribe
        public void on(DisconnectEvent e) {
            event = e;
        }
    }

    @Test
    public void aClosingPcIsReportedAndRelinked() throws Exception {
        pc = new PcStandIn(0, 0, 1);
        pc.start();
        connect(ProtoVersion.VERSION_BYTE);
        Drops drops = new Drops();
        EventBus.getDefault().register(drops);
        EventBus.getDefault().removeStickyEvent(StartLinkEvent.class);
        try {
            pc.announceClose(); // the PC says it closes (PPTCTL close)
            await("drop", () -> drops.event != null);
            assertFalse(drops.event.isByUser);
            assertFalse(GlobalParams.isConnected());
            await("relink request", () -> EventBus.getDefault().getStickyEvent(StartLinkEvent.class) != null);
        } finally {
            EventBus.getDefault().unregister(drops);
        }
    }

    @Test
    public void heartbeatsAreAnsweredAndAUserDisconnectDoesNotRelink() throws Exception {
        for (ProtoVersion version : new ProtoVersion[]{ProtoVersion.VERSION_PROTOBUF2, ProtoVersion.VERSION_BYTE}) {
            pc = new PcStandIn(0, 0, 1);
            pc.heartbeatMillis = 300;
            pc.start();
            connect(version);
            await("protocol reply", () -> pc.received.stream().anyMatch(s -> s.startsWith("ACTION_PROTOCOL(7)/M2P_PROTOCOL(4)")));
            await("heartbeat reply", () -> pc.received.stream().anyMatch(s -> s.startsWith("ACTION_PROTOCOL(7)/M2P_HEARTBEAT(2)")));
            if (version == ProtoVersion.VERSION_PROTOBUF2) {
                await("protobuf2 heartbeat ack", () -> pc.received.contains("protobuf2 0x100000ff"));
                GlobalParams.currentConnection.disconnect(true);
                pc.stop();
            }
        }
        Drops drops = new Drops();
        EventBus.getDefault().register(drops);
        EventBus.getDefault().removeStickyEvent(StartLinkEvent.class);
        try {
            GlobalParams.disconnectConnection(true);
            await("user disconnect", () -> drops.event != null);
            assertTrue(drops.event.isByUser);
            assertFalse(GlobalParams.isConnected());
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(EventBus.getDefault().getStickyEvent(StartLinkEvent.class));
        } finally {
            EventBus.getDefault().unregister(drops);
        }
    }

    @Test
    public void linkHistoryKeepsOneRowPerPc() {
        LinkInfo a = new LinkInfo(null, "PC-A", "127.0.0.1", null, null, 42, 1L, null, null, 1, true);
        LinkInfoDaoUtil.insertLinkInfo(RuntimeEnvironment.getApplication(), a);
        LinkInfo again = new LinkInfo(null, "PC-A renamed", "127.0.0.1", null, null, 42, 2L, "desk", null, 2, true);
        LinkInfoDaoUtil.insertLinkInfo(RuntimeEnvironment.getApplication(), again);
        LinkInfo stored = LinkInfoDaoUtil.getLinkInfoByPcId(42);
        assertNotNull(stored);
        assertEquals("PC-A renamed", stored.getPcName());
        assertEquals("desk", stored.getPcRemark());
        assertEquals(Integer.valueOf(2), stored.getConnectTimes());
        LinkInfoDaoUtil.insertLinkInfo(RuntimeEnvironment.getApplication(), new LinkInfo(null, "PC-B", "127.0.0.1", null, null, 43, 3L, null, null, 1, true));
        java.util.List<LinkInfo> newestFirst = LinkInfoDaoUtil.getLinkInfoList(RuntimeEnvironment.getApplication());
        assertEquals(2, newestFirst.size());
        assertEquals("PC-B", newestFirst.get(0).getPcName());
        LinkInfoDaoUtil.deleteLinkInfo(RuntimeEnvironment.getApplication(), stored);
        assertNull(LinkInfoDaoUtil.getLinkInfoByPcId(42));
    }
}
