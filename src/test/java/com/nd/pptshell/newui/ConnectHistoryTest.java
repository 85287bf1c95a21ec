package com.nd.pptshell.newui;

import static com.nd.pptshell.newui.ScanConnectTest.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.nd.pptshell.tools.ToolTestSupport;
import com.nd.pptshell.AppService;
import com.nd.pptshell.MainScreenTest;
import com.nd.pptshell.dao.LinkInfo;
import com.nd.pptshell.daoutil.LinkInfoDaoUtil;
import com.nd.pptshell.event.StartLinkEvent;
import com.nd.pptshell.ui.connectlist.R;
import com.nd.pptshell.util.ConstantUtils;
import com.nd.smartcan.appfactory.demo.ContainerApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import pcstandin.PcStandIn;

/** The connection history on the main screen: reachability marks, rename, delete and quick reconnect. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ContainerApplication.class)
public class ConnectHistoryTest {
    private PcStandIn pc;

    @org.junit.Before
    public void setUp() throws Exception {
        ScanConnectTest.freshEventBus();
    }

    @After
    public void tearDown() {
        if (pc != null) pc.stop();
    }

    private static TextView name(ListView list, int position) {
        return (TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.history_name);
    }

    private static int rowOf(ListView list, int pcId) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((LinkInfo) list.getAdapter().getItem(i)).getPcId() == pcId) return i;
        }
        return -1;
    }

    @Test
    public void historyMarksReachablePcsAndRenamesDeletesAndReconnects() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        MainScreenTest.startApp();
        String here = ScanConnectTest.freeLoopback();
        pc = new PcStandIn(here, ConstantUtils.PRIVATE_PORT, 0, 1);
        pc.start();
        String gone = here.endsWith(".2") ? "127.0.0.253" : "127.0.0.2";
        LinkInfoDaoUtil.insertLinkInfo(app, new LinkInfo(null, "Away PC", gone, null, null, 7, 2L, null, null, 1, true));
        LinkInfoDaoUtil.insertLinkInfo(app, new LinkInfo(null, "PC-StandIn", here, null, null, pc.pcId, 1L, null, null, 1, true));

        MainNewActivity main = Robolectric.buildActivity(MainNewActivity.class).setup().get();
        SwipeMenuListView list = (SwipeMenuListView) main.findViewById(R.id.connect_history_list_view);
        assertEquals(2, list.getAdapter().getCount());
        // the scan button stands above the drawer that holds the history
        shadowOf(android.os.Looper.getMainLooper()).idle();
        int[] scan = new int[2], drawer = new int[2];
        android.view.View scanButton = main.findViewById(R.id.scan_area_has_history).findViewById(R.id.scan_btn);
        scanButton.getLocationOnScreen(scan);
        ((android.view.View) list.getParent()).getLocationOnScreen(drawer);
        assertTrue(scan[1] + scanButton.getHeight() + " above " + drawer[1], scan[1] + scanButton.getHeight() <= drawer[1]);
        // the reachable PC moves to the top and shows as connectable
        await("reachability", () -> name(list, 0).getText().toString().equals("PC-StandIn")
                && name(list, 0).getCurrentTextColor() == Color.parseColor("#6f6455"));
        assertEquals(Color.parseColor("#B36f6455"), name(list, 1).getCurrentTextColor());

        list.getAdapter().getView(1, null, list).findViewById(R.id.rl_rename).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.et_name)).setText("Lab PC");
        ToolTestSupport.findText(rename.getWindow().getDecorView(), main.getString(com.nd.pptshell.R.string.dlg_confirm)).performClick();
        assertEquals("Lab PC", LinkInfoDaoUtil.getLinkInfoByPcId(7).getPcRemark());
        assertEquals("Lab PC", name(list, rowOf(list, 7)).getText().toString());

        list.smoothOpenMenu(rowOf(list, 7));
        ToolTestSupport.findText(list.getAdapter().getView(rowOf(list, 7), null, list), main.getString(com.nd.pptshell.R.string.label_del)).performClick();
        assertNull(LinkInfoDaoUtil.getLinkInfoByPcId(7));
        assertEquals(1, list.getAdapter().getCount());

        // quick reconnect: the saved addresses become the link targets and the service is asked to link
        while (shadowOf(main.getApplication()).getNextStartedService() != null) ;
        Thread.sleep(600); // the shared click gate reopens 500 ms after an earlier test's click
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, list.getAdapter().getItemId(0));
        assertArrayEquals(new String[]{here}, ConstantUtils.PRIVATE_IP);
        assertEquals(pc.pcId, ConstantUtils.PC_ID);
        Intent link = shadowOf(main.getApplication()).getNextStartedService();
        assertEquals(AppService.class.getName(), link.getComponent().getClassName());
        assertTrue(link.getBooleanExtra("IS_START_LINKING", false));
        assertEquals(StartLinkEvent.LinkType.QUICK_CONNECT.getValue(), link.getIntExtra("LINK_CONNECT_TYPE", -1));
    }
}
