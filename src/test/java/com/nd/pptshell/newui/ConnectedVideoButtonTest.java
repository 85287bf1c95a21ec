package com.nd.pptshell.newui;

import static org.junit.Assert.assertNull;

import com.nd.pptshell.mediacontrol.ui.view.MediaControlOverlayView;
import com.nd.pptshell.tools.vedioplayer.videobutton.VideoButton;
import com.nd.pptshell.util.ConstantUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** On a PC without media control: buttons over the videos of a slide (NewPptVideoCommand). */
@RunWith(RobolectricTestRunner.class)
public class ConnectedVideoButtonTest extends ConnectedScreenSupport {
    static {
        // the PC's tool bits (as the stand-in reports by default) without MEDIA_CONTROL (bit 14)
        System.setProperty("pcstandin.toolVersion", String.valueOf(1048575 & ~(1 << 8) & ~(1 << 13)));
    }

    @Test
    public void aButtonOverAVideoOnTheSlidePlaysItOnThePc() throws Exception {
        await("playing", () -> ConstantUtils.PPT_PLAY_STATUS);
        assertNull(ConnectedDrawTest.findView(host.getView(), MediaControlOverlayView.class));
        pc.console("video 1"); // slide 1, shown now, holds a video
        await("video buttons", () -> ConnectedDrawTest.findView(host.getView(), VideoButton.class) != null);
        int from = pc.received.size();
        ConnectedDrawTest.findView(host.getView(), VideoButton.class).performClick();
        awaitNewOrder(from, "CONTROL_M2P_PPT(1) len=8 ints=[20,1]"); // PPTSC_PLAY_VIDEO of video 1
    }
}
