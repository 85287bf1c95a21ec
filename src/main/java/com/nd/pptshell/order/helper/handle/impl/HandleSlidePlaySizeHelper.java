/*
 * Stores the remote slide width, height and orientation from padding offsets 0, 4 and 8 in static
 * ConstantUtils fields. It then posts a sticky RemotePptInfoEvent.
 */
package com.nd.pptshell.order.helper.handle.impl;

import com.nd.pptshell.event.RemotePptInfoEvent;
import com.nd.pptshell.order.helper.handle.AHandleHelper;
import com.nd.pptshell.socket.MsgHeader;
import com.nd.pptshell.util.ByteUtil;
import com.nd.pptshell.util.ConstantUtils;

import org.greenrobot.eventbus.EventBus;

public class HandleSlidePlaySizeHelper extends AHandleHelper {
    @Override
    public void handle(MsgHeader header) {
        byte[] bufPadding = header.getPadding();
        ConstantUtils.REMOTE_PPT_WIDTH = ByteUtil.byte2Int(bufPadding, 0);
        ConstantUtils.REMOTE_PPT_HEIGHT = ByteUtil.byte2Int(bufPadding, 4);
        ConstantUtils.REMOTE_PPT_ORIENTATION = ByteUtil.byte2Int(bufPadding, 8);
        // Posted after all three fields are written, so subscribers read the new values from
        // ConstantUtils.
        EventBus.getDefault().postSticky(new RemotePptInfoEvent());
    }
}
