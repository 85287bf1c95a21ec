/*
 * Stores the remote PC's screen size and host name in ConstantUtils globals, then posts a sticky
 * RemotePCInfoEvent. Subscribers can read those values from the globals. Width is the int at
 * offset 0, height the int at 4, and the name bytes follow from offset 8.
 */
package com.nd.pptshell.order.helper.handle.impl;

import com.nd.pptshell.event.RemotePCInfoEvent;
import com.nd.pptshell.order.helper.handle.AHandleHelper;
import com.nd.pptshell.socket.MsgHeader;
import com.nd.pptshell.util.ByteUtil;
import com.nd.pptshell.util.ConstantUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 处理PC端信息的helper
 */
public class HandlePcInfoHelper extends AHandleHelper {

    @Override
    public void handle(MsgHeader msgHeader) {
        byte[] padding = msgHeader.getPadding();
        int width = ByteUtil.byte2Int(padding, 0);
        int height = ByteUtil.byte2Int(padding, 4);

        ConstantUtils.REMOTE_SCREEN_WIDTH = width;
        ConstantUtils.REMOTE_SCREEN_HEIGHT = height;

        // Subtracts 12 and the 8 bytes of the two ints from the message size; for a size of 30
        // this gives 10, of which 9 bytes are decoded.
        int pcNameLength = msgHeader.getSize() - 12 - 8;
        // With no name bytes, REMOTE_HOST_NAME keeps whatever value it held before.
        if (pcNameLength > 0) {
            try {
                // The length is reduced by one so the final byte of the name field is not decoded.
                ConstantUtils.REMOTE_HOST_NAME = new String(padding, 8, pcNameLength - 1, "utf-8");
            } catch (Exception e) {
                ConstantUtils.REMOTE_HOST_NAME = "";
            }
        }

        EventBus.getDefault().postSticky(new RemotePCInfoEvent());
    }
}
