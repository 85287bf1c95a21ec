/*
 * Maps brush messages from the PC to EventBus posts. handle reads the action code at padding
 * offset 0 and then forwards the remaining bytes, signals clear or close, or asks for the brush
 * command to run. Page sync and clear are sticky posts. Close and open are plain posts, which
 * reach only the subscribers registered at that moment.
 */
package com.nd.pptshell.order.helper.handle.impl;

import com.nd.pptshell.brush.event.BrushRecvPcDataEvent;
import com.nd.pptshell.command.Command;
import com.nd.pptshell.event.BrushEvent;
import com.nd.pptshell.event.ExecuteCommandEvent;
import com.nd.pptshell.order.PPTShellControlBrushOrder;
import com.nd.pptshell.order.helper.handle.AHandleHelper;
import com.nd.pptshell.socket.MsgHeader;
import com.nd.pptshell.util.ByteUtil;
import com.nd.pptshell.util.ConstantUtils;
import com.nd.sdp.imapp.fix.Hack;

import org.greenrobot.eventbus.EventBus;

/**
 * Description：处理画笔的事件
 *
 */
public class HandleBrushHelper extends AHandleHelper{
    public HandleBrushHelper() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void handle(MsgHeader msgHeader) {
        byte[] padding = msgHeader.getPadding();
        int action = ByteUtil.byte2Int(padding, 0);
        if (action == PPTShellControlBrushOrder.BRUSH_PAGE_SYNC.getValue()) {
            // The bytes after the 4-byte action are passed on as the page-sync payload without
            // being decoded.
            int nSize = padding.length - 4;
            byte[] data = new byte[nSize];
            System.arraycopy(padding, 4, data, 0, nSize);
            BrushRecvPcDataEvent brushRecvPcDataEvent = new BrushRecvPcDataEvent(action, data);
            EventBus.getDefault().postSticky(brushRecvPcDataEvent);
        } else if (action == PPTShellControlBrushOrder.END.getValue()) { // 画笔关闭命令
            BrushEvent brushEvent = new BrushEvent(BrushEvent.BrushType.CLOSE);
            // This is a plain post, not sticky, so a subscriber that registers later does not
            // receive this close.
            EventBus.getDefault().post(brushEvent);
        } else if(action == PPTShellControlBrushOrder.CLEAR.getValue()) {
            BrushRecvPcDataEvent brushRecvPcDataEvent = new BrushRecvPcDataEvent(action);
            EventBus.getDefault().postSticky(brushRecvPcDataEvent);
        } else if (action == PPTShellControlBrushOrder.BEGIN.getValue()) { // 画笔打开
            // The open command is issued only while ConstantUtils.BRUSH_STATUS is false; a BEGIN
            // that arrives while it is true is ignored.
            if (!ConstantUtils.BRUSH_STATUS) {
                ExecuteCommandEvent executeCommandEvent = new ExecuteCommandEvent(Command.BRUSH);
                EventBus.getDefault().post(executeCommandEvent);
            }
        }
    }
}
