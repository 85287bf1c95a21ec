/*
 * Converts a pull-screen result message into a PullResultEvent on the default EventBus. Only an
 * int value of 1 in the first four padding bytes counts as success.
 */
package com.nd.pptshell.order.helper.handle.impl;

import com.nd.pptshell.event.PullResultEvent;
import com.nd.pptshell.order.helper.handle.AHandleHelper;
import com.nd.pptshell.socket.MsgHeader;
import com.nd.pptshell.socket.impl.googleprotobuf.ByteUtil;
import com.nd.sdp.imapp.fix.Hack;

import org.greenrobot.eventbus.EventBus;

/**
 * PPT拉屏结果
 */

public class HandlePullResultHelper extends AHandleHelper {
    private static final String Tag = "HandlePullResultHelper";

    public HandlePullResultHelper() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void handle(MsgHeader msg) {
        byte[] padding = msg.getPadding();
        // Absent padding, or padding shorter than 4 bytes, yields 0, so the event reports failure
        // instead of throwing.
        int resultValue = (padding != null && padding.length >= 4) ? ByteUtil.byte2Int(padding, 0) : 0;
        boolean pullResult = resultValue == 1;

        EventBus.getDefault().post(new PullResultEvent(pullResult));
    }
}
