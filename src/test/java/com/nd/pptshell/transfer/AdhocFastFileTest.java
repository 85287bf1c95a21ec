package com.nd.pptshell.transfer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.nd.eci.sdk.service.AdhocService;
import com.nd.pptshell.AppService;
import com.nd.pptshell.adhoc.bean.AdhocConnectType;
import com.nd.pptshell.adhoc.common.AdhocConst;
import com.nd.pptshell.adhoc.dispatch.AdhocDispatchManager;
import com.nd.pptshell.fileintertransmission.ui.activity.FileTransferListActivity;
import com.nd.pptshell.newui.adhoc.AdhocPresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.Random;

/** On a PC that offers its ad-hoc network, a file sent to it goes over the ad-hoc channel, whole. */
@RunWith(RobolectricTestRunner.class)
public class AdhocFastFileTest extends PcTestBase {
    private final AdhocPresenter presenter = new AdhocPresenter();
    private ServiceController<AppService> appService;

    @Override
    protected void beforeLink() throws Exception {
        pc.console("adhoc on");
        Application app = RuntimeEnvironment.getApplication();
        appService = Robolectric.buildService(AppService.class).create(); // keeps the transfer records
        // the system binds the app's ad-hoc service
        AdhocService adhoc = Robolectric.setupService(AdhocService.class);
        Intent net = new Intent(app, AdhocService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(net, net.getComponent(), adhoc.onBind(net));
        // as AppService's link callback and the main screen leave the ad-hoc side on a LAN link
        AdhocConst.pcHost = "127.0.0.1";
        AdhocConst.connectType = AdhocConnectType.LAN;
        AdhocDispatchManager.getInstance().start();
        presenter.create(app);
    }

    @Test
    public void sharedFileGoesOverTheAdhocChannel() throws Exception {
        byte[] notes = new byte[150000];
        new Random(5).nextBytes(notes);
        Robolectric.buildActivity(FileTransferListActivity.class, sharePdf("slides.pdf", notes)).setup();

        await("the file on the PC's ad-hoc channel", () -> pc.screen.files.containsKey("slides.pdf"));
        assertArrayEquals(notes, pc.screen.files.get("slides.pdf").data);
        assertFalse(pc.files.files.containsKey("slides.pdf"));
        presenter.destroy();
        appService.destroy();
    }
}
