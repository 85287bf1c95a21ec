package com.nd.pptshell.transfer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.nd.pptshell.tools.screenprojection.ScreenSync;
import com.nd.eci.sdk.service.AdhocService;
import com.nd.pptshell.tools.screenprojection.service.FloatWindowsService;
import com.nd.pptshell.tools.screenprojection.view.PutScreenSettingView;
import com.nd.pptshell.tools.screenprojection.view.SPCanvasFloatView;
import com.nd.pptshell.util.CommonUtils;
import com.nd.screen.service.ScreenCastService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

/** Job 33: the screen-sync handshake with the PC; on its consent the phone binds its screencast service. */
@RunWith(RobolectricTestRunner.class)
public class ScreenProjectionTest extends PcTestBase {

    @Test
    public void pcConsentsToProjectionAndThePhoneBindsItsScreencastService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the system binds the app's own screencast and ad-hoc services
        ScreenCastService service = Robolectric.setupService(ScreenCastService.class);
        Intent cast = new Intent(app, ScreenCastService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(cast, cast.getComponent(), service.onBind(cast));
        AdhocService adhoc = Robolectric.setupService(AdhocService.class);
        Intent net = new Intent(app, AdhocService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(net, net.getComponent(), adhoc.onBind(net));

        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        ScreenSync sync = ScreenSync.getInstance();
        sync.setParms(screen, 1, "put screen");
        sync.register();
        sync.startConnPC();
        await("the PC's answer", () -> sync.getScreenCast() != null);
        String start = pc.screen.orders.get(0);
        assertTrue(start, start.startsWith("START ") && start.endsWith(" " + CommonUtils.getInstallationId()));
        assertTrue(sync.isRequestScreenSync());

        // put-screen mode's floating tools: the tool bar and the drawing canvas float over other apps
        FloatWindowsService tools = Robolectric.setupService(FloatWindowsService.class);
        List<View> floating = ((ShadowWindowManagerImpl) Shadow.extract(tools.getSystemService(Context.WINDOW_SERVICE))).getViews();
        assertTrue(floating.stream().anyMatch(v -> v instanceof PutScreenSettingView));
        assertTrue(floating.stream().anyMatch(v -> v instanceof SPCanvasFloatView));
        tools.onDestroy();

        sync.stop();
        await("stop", () -> pc.screen.orders.contains("STOP"));
        sync.unRegister();
    }
}
