/*
 * Marks slideshow playback as ended by clearing the global play flag before posting a sticky
 * PPTPlayStatusEvent(false), so subscribers reading the flag already see false.
 */
package com.nd.pptshell.order.helper.handle.impl;

import com.nd.pptshell.event.PPTPlayStatusEvent;
import com.nd.pptshell.order.helper.handle.AHandleHelper;
import com.nd.pptshell.socket.MsgHeader;
import com.nd.pptshell.util.ConstantUtils;

import org.greenrobot.eventbus.EventBus;

public class HandlePlayExitHelper extends AHandleHelper {
    @Override
    public void handle(MsgHeader header) {
        ConstantUtils.PPT_PLAY_STATUS = false;
        EventBus.getDefault().postSticky(new PPTPlayStatusEvent(false));
    }
}
