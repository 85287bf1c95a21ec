/*
 * Reads a state-sync sub-action from offset 0 of the padding and acts only on the PC's close
 * command. On that command it drops the connection through GlobalParams and posts a
 * PPTPushStatusEvent. Every other sub-action is ignored.
 */
package com.nd.pptshell.order.helper.handle.impl;

import com.nd.pptshell.event.PPTPushStatusEvent;
import com.nd.pptshell.global.GlobalParams;
import com.nd.pptshell.order.PPTShellStateSyncOrder;
import com.nd.pptshell.order.helper.handle.AHandleHelper;
import com.nd.pptshell.socket.MsgHeader;
import com.nd.pptshell.util.ByteUtil;
import com.nd.pptshell.util.Log;

import org.greenrobot.eventbus.EventBus;

/**
 * 处理PC端pptstatectl的helper
 */
public class HandlePptCtlHelper extends AHandleHelper {

    private static final String Tag = "HandlePptCtlHelper";

    @Override
    public void handle(MsgHeader msgHeader) {
        byte[] padding = msgHeader.getPadding();
        int subaction = ByteUtil.byte2Int(padding, 0);
        // Compared against the enum ordinal, so reordering PPTShellStateSyncOrder constants
        // changes which wire value triggers the disconnect.
        if (subaction == PPTShellStateSyncOrder.PPTSTATE_P2M_CLOSE.ordinal()) {
            Log.i(Tag, "收到PC端的断开命令");
            GlobalParams.disconnectConnection(false);
            // Posted non-sticky after the disconnect call, so current subscribers react once the
            // connection is already closed.
            EventBus.getDefault().post(new PPTPushStatusEvent());
        }
    }
}
