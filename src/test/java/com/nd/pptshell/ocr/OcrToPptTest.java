package com.nd.pptshell.ocr;

import static com.nd.pptshell.tools.ToolTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.nd.pptshell.ocr.dependency.DependencyMgr;
import com.nd.pptshell.ocr.service.OcrTimesLimitServiceImpl;
import com.nd.pptshell.ocr.ui.activity.TextHandleActivity;
import com.nd.pptshell.order.PPTShellControlPPTOrder;
import com.nd.pptshell.socket.TalkWithServer;
import com.nd.pptshell.tools.ToolTestSupport;
import com.nd.pptshell.tools.ocr.OcrDependencyImpl;
import com.nd.pptshell.util.ConstantUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import pcstandin.PcStandIn;
import standin.ObjectStoreServer;

/**
 * Job 45 after recognition (OcrRecognizeTest): the daily quota kept in the object store, and the recognised text
 * inserted into the PC's PPT, which is refused while the show plays.
 */
@RunWith(RobolectricTestRunner.class)
public class OcrToPptTest {
    private final ObjectStoreServer store = new ObjectStoreServer();
    private PcStandIn pc;

    @After
    public void tearDown() {
        ToolTestSupport.unlinkPc(pc);
        store.stop();
    }

    @Test
    public void quotaCountsDownAndTextIsInsertedOnceTheShowStops() throws Exception {
        ToolTestSupport.startApp();
        // As the start does (AppStartDelegate.initDelay).
        DependencyMgr.getInstance().register(Constant.OCR_DEPENDENCY, new OcrDependencyImpl());
        store.start(ObjectStoreServer.PORT);

        // A user with no record gets the day's 100; a use stored today is read back.
        OcrTimesLimitServiceImpl quota = new OcrTimesLimitServiceImpl();
        assertEquals(Integer.valueOf(100), quota.getTimes().toBlocking().first());
        quota.setTimes(99).toBlocking().first();
        assertEquals(Integer.valueOf(99), quota.getTimes().toBlocking().first());

        pc = ToolTestSupport.linkPc();
        // What ImageEditActivity.onOcrSuccess opens with the recognised text.
        Intent next = new Intent(RuntimeEnvironment.getApplication(), TextHandleActivity.class).putExtra("text", "HELLO WORLD");
        TextHandleActivity handle = Robolectric.buildActivity(TextHandleActivity.class, next).setup().get();

        assertTrue(ConstantUtils.PPT_PLAY_STATUS);
        handle.findViewById(R.id.rl_insert_ppt).performClick();
        assertEquals(handle.getString(R.string.ocr_ppt_in_play_mode_tips), ShadowToast.getTextOfLatestToast());

        TalkWithServer.getInstance().getSendControlPPTOrderHelper().sendControlPPTOrder(PPTShellControlPPTOrder.PPTSC_STOP_PPT);
        await("show stopped", () -> !ConstantUtils.PPT_PLAY_STATUS);
        assertFalse(pc.received.stream().anyMatch(s -> s.contains("HELLO WORLD")));
        handle.findViewById(R.id.rl_insert_ppt).performClick();
        await("text on the PC", () -> pc.received.stream().anyMatch(s -> s.contains("HELLO WORLD")));
    }
}
