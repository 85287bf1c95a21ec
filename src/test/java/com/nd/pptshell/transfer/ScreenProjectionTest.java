package com.nd.pptshell.transfer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.nd.pptshell.adhoc.bean.AdhocConnectType;
import com.nd.pptshell.adhoc.common.AdhocConst;
import com.nd.pptshell.newui.adhoc.AdhocPresenter;
import com.nd.pptshell.tools.screenprojection.ScreenSync;
import com.nd.screen.service.ScreenCastService;
import com.nd.pptshell.util.CommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Job 33: the screen-sync handshake with the PC; on its consent the phone joins the PC's ad-hoc channel, binds its
 * screencast service and streams the encoder's frames to the PC.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = devicestandin.ShadowNativeScreenCapture.class)
public class ScreenProjectionTest extends PcTestBase {

    @Test
    public void pcConsentsToProjectionAndThePhoneBindsItsScreencastService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.setProperty("robolectric.bindRealServices", "true"); // the system binds the app's own services (as the start command)

        // as AppService's link callback and the main screen leave it: the ad-hoc side knows the PC and hears its port
        AdhocConst.pcHost = "127.0.0.1";
        AdhocConst.connectType = AdhocConnectType.LAN;
        AdhocPresenter presenter = new AdhocPresenter();
        presenter.create(app);

        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        ScreenSync sync = ScreenSync.getInstance();
        sync.setParms(screen, 1, "put screen");
        sync.register();
        sync.startConnPC();
        await("the PC's answer", () -> sync.getScreenCast() != null);
        String start = pc.screen.orders.get(0);
        assertTrue(start, start.startsWith("START ") && start.endsWith(" " + CommonUtils.getInstallationId()));
        assertTrue(sync.isRequestScreenSync());

        // live mode on the bound service and the next start, as the screen-live page's next recording does: the PC asks
        // for the stream on its ad-hoc channel and the phone's frame reaches it through the encoder
        sync.setScreencastMode(true);
        byte[] frame = new byte[320 * 470 * 3 / 2];
        for (int i = 0; i < frame.length; i++) frame[i] = (byte) (i * 31);
        ScreenCastService.putScreencastData(sync.getScreenCast(), frame);
        sync.startConnPC();
        await("a frame at the PC", () -> !pc.screen.frames.isEmpty());
        assertArrayEquals(frame, pc.screen.frames.get(0));

        sync.stop();
        await("stop", () -> pc.screen.orders.contains("STOP"));
        sync.unRegister();
        presenter.destroy();
    }
}
