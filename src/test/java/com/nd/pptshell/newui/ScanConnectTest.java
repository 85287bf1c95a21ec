package com.nd.pptshell.newui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.app.Dialog;
import android.os.Looper;

import com.nd.pptshell.tools.ToolTestSupport;
import com.nd.pptshell.AppService;
import com.nd.pptshell.MainScreenTest;
import com.nd.pptshell.dao.LinkInfo;
import com.nd.pptshell.daoutil.LinkInfoDaoUtil;
import com.nd.pptshell.event.ConnectSuccessEvent;
import com.nd.pptshell.global.GlobalParams;
import com.nd.pptshell.util.ConstantUtils;
import com.nd.pptshell.util.ScanQrUtil;
import com.nd.smartcan.appfactory.demo.ContainerApplication;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zbar.lib.CaptureActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import devicestandin.ShadowFileCamera;
import devicestandin.ShadowShownSurfaceView;
import pcstandin.PcStandIn;

/** Scan the PC's QR code with the camera and end connected, the PC saved to the history; a PC that drops and comes back is relinked. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ContainerApplication.class, shadows = {ShadowFileCamera.class, ShadowShownSurfaceView.class})
public class ScanConnectTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private PcStandIn pc;
    private ServiceController<AppService> service;

    /** A loopback address of its own, so PCs of tests running side by side on this machine do not meet. */
    public static String freeLoopback() {
        return "127.0.0." + (2 + (int) (System.nanoTime() % 250 + 250) % 250);
    }

    public static void await(String what, Callable<Boolean> cond) throws Exception {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.call()) return;
            Thread.sleep(50);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /**
     * EventBus.getDefault() outlives a test in Robolectric's shared sandbox: screens, services and sticky link events
     * of earlier tests would answer this test's link. Each link test starts on a fresh bus.
     */
    public static void freshEventBus() throws Exception {
        java.lang.reflect.Field f = EventBus.class.getDeclaredField("defaultInstance");
        f.setAccessible(true);
        f.set(null, null);
        GlobalParams.currentConnection = null;
    }

    @org.junit.Before
    public void setUp() throws Exception {
        freshEventBus();
    }

    @After
    public void tearDown() {
        GlobalParams.disconnectConnection(true);
        if (service != null) service.destroy();
        if (pc != null) pc.stop();
        System.clearProperty(ShadowFileCamera.SETTING);
    }

    @Test
    public void scanningThePcQrCodeConnectsAndSavesThePc() throws Exception {
        System.setProperty("java.awt.headless", "true");
        pc = new PcStandIn(freeLoopback(), 30001, 30005, 3);
        pc.start();
        File png = tmp.newFile("pc-qr.png");
        pc.writeQrPng(png);
        System.setProperty(ShadowFileCamera.SETTING, png.getPath());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);

        MainScreenTest.startApp();
        service = Robolectric.buildService(AppService.class).create();
        ActivityController<CaptureActivity> capture = Robolectric.buildActivity(CaptureActivity.class).setup();

        await("scan", () -> capture.get().isFinishing());
        assertEquals(pc.qrText(), shadowOf(capture.get()).getResultIntent().getStringExtra(CaptureActivity.EXTRA_RESULT));
        await("connected", () -> EventBus.getDefault().getStickyEvent(ConnectSuccessEvent.class) != null);
        assertTrue(GlobalParams.isConnected());
        await("orders at the PC", () -> pc.received.size() > 0);
        assertTrue(pc.received.get(0).startsWith("ACTION_USER(1)/USER_ONLINE(1)"));
        await("history", () -> LinkInfoDaoUtil.getLinkInfoByPcId(pc.pcId) != null);
        LinkInfo saved = LinkInfoDaoUtil.getLinkInfoByPcId(pc.pcId);
        assertEquals("PC-StandIn", saved.getPcName());
        assertNotNull(saved.getPrivateIp());
    }

    @Test
    public void aPcThatDropsAndComesBackIsRelinked() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainScreenTest.startApp();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        String here = freeLoopback();
        pc = new PcStandIn(here, 30001, 30005, 1);
        pc.start();
        assertTrue(ScanQrUtil.handleScanQrResult(pc.qrText()));
        service = Robolectric.buildService(AppService.class, new Intent(app, AppService.class).putExtra("IS_START_LINKING", true)).create().startCommand(0, 0);
        await("connected", GlobalParams::isConnected);

        pc.stop();
        PcStandIn back = new PcStandIn(here, 30001, 30005, 1);
        back.start();
        try {
            await("relinked", () -> GlobalParams.isConnected() && !back.received.isEmpty());
            assertTrue(back.received.get(0).startsWith("ACTION_USER(1)/USER_ONLINE(1)"));
        } finally {
            back.stop();
        }
    }

    @Test
    public void aCodeThatIsNoPcIsRefusedAndScanningGoesOn() throws Exception {
        System.setProperty("java.awt.headless", "true");
        BitMatrix m = new QRCodeWriter().encode("https://example.com/not-a-pc", BarcodeFormat.QR_CODE, 300, 300);
        BufferedImage img = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 300; x++) for (int y = 0; y < 300; y++) img.setRGB(x, y, m.get(x, y) ? 0 : 0xffffff);
        File other = tmp.newFile("other.png");
        ImageIO.write(img, "png", other);
        System.setProperty(ShadowFileCamera.SETTING, other.getPath());
        MainScreenTest.startApp();
        ActivityController<CaptureActivity> capture = Robolectric.buildActivity(CaptureActivity.class).setup();

        await("refusal", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog refusal = ShadowDialog.getLatestDialog();
        assertFalse(capture.get().isFinishing());
        pc = new PcStandIn(freeLoopback(), 0, 0, 1);
        File png = tmp.newFile("pc-qr.png");
        pc.writeQrPng(png);
        System.setProperty(ShadowFileCamera.SETTING, png.getPath());
        ToolTestSupport.findText(refusal.getWindow().getDecorView(), capture.get().getString(com.nd.pptshell.R.string.dlg_return)).performClick();
        await("scan", () -> capture.get().isFinishing());
        assertEquals(pc.pcId, ConstantUtils.PC_ID);
    }
}
