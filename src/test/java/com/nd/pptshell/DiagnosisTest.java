package com.nd.pptshell;

import static com.nd.pptshell.newui.ScanConnectTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.nd.pptshell.newui.ScanConnectTest;
import com.nd.pptshell.util.ConstantUtils;
import com.nd.smartcan.appfactory.demo.ContainerApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import pcstandin.PcStandIn;

/** The diagnosis screen reports each step of linking to the PC, over both protocols. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ContainerApplication.class)
public class DiagnosisTest {
    private PcStandIn pc;

    @org.junit.Before
    public void setUp() throws Exception {
        ScanConnectTest.freshEventBus();
    }

    @After
    public void tearDown() {
        if (pc != null) pc.stop();
    }

    @Test
    public void diagnosisReportsTheLanStepsAgainstThePc() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainScreenTest.startApp();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        String here = ScanConnectTest.freeLoopback();
        pc = new PcStandIn(here, ConstantUtils.PRIVATE_PORT, 0, 1);
        pc.start();
        ConstantUtils.PRIVATE_IP = new String[]{here};

        DiagnosisActivity screen = Robolectric.buildActivity(DiagnosisActivity.class).setup().get();
        TextView info = (TextView) screen.findViewById(R.id.info_area);
        await("diagnosis end", () -> info.getText().toString().contains(screen.getString(R.string.diagnosis_end)));
        String text = info.getText().toString();
        assertTrue(text, text.contains(screen.getString(R.string.dlg_diagnosis_wifi_env)));
        assertTrue(text, text.contains(screen.getString(R.string.dlg_diagnosis_same_lan)));
        for (String version : new String[]{"VERSION_PROTOBUF2", "VERSION_BYTE"}) {
            assertTrue(text, text.contains("[" + here + "]" + version + screen.getString(R.string.diagnosis_connect_start)));
        }
        assertEquals(text, 2, text.split("\\[" + here.replace(".", "\\.") + "]" + screen.getString(R.string.diagnosis_can_be_connected), -1).length - 1);
        assertEquals(2, pc.received.stream().filter(s -> s.startsWith("ACTION_USER(1)/USER_ONLINE(1)")).count());
    }
}
