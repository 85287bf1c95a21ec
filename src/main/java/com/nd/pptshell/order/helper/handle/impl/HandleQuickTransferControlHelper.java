/*
 * Decodes image-transfer control messages and posts a QuickTransferControlEvent on the default
 * EventBus. Padding starts with a command int, which is compared against PPTShellControlImageOrder
 * ordinals. Each command needs its own minimum length; shorter padding is dropped without an
 * event, and unknown commands post nothing.
 */
package com.nd.pptshell.order.helper.handle.impl;

import com.nd.pptshell.event.QuickTransferControlEvent;
import com.nd.pptshell.order.PPTShellControlImageOrder;
import com.nd.pptshell.order.helper.handle.AHandleHelper;
import com.nd.pptshell.socket.MsgHeader;
import com.nd.pptshell.util.ByteUtil;
import com.nd.sdp.imapp.fix.Hack;

import org.greenrobot.eventbus.EventBus;

/**
 * PPT加载图片处理控制协议
 */
public class HandleQuickTransferControlHelper extends AHandleHelper {
    public HandleQuickTransferControlHelper() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void handle(MsgHeader msg) {
        byte[] padding = msg.getPadding();
        if (padding == null || padding.length < 4) {
            return;
        }
        int type = ByteUtil.byte2Int(padding, 0);
        if (type == PPTShellControlImageOrder.INSERT_ENABLE.ordinal()) {
            if (padding.length < 12) {
                return;
            }
            // Bytes 4 to 11 are copied out so the current page sits at offset 0 and the remaining
            // page count at offset 4. The 12-byte check above guarantees both ints are present.
            byte[] data = new byte[8];
            System.arraycopy(padding, 4, data, 0, 8);
            int currentPage = ByteUtil.byte2Int(data, 0);
            int leftPageNum = ByteUtil.byte2Int(data, 4);
            EventBus.getDefault().post(new QuickTransferControlEvent(type, currentPage, leftPageNum));
            System.arraycopy(padding, 4, data, 0, 8);
        } else if (type == PPTShellControlImageOrder.BATCH_CANCEL.ordinal()) {
            if (padding.length < 8) {
                return;
            }
            int batchId = ByteUtil.byte2Int(padding, 4);
            // A cancel has no page, so -1 fills the page slot, and the batch id from bytes 4 to 7
            // goes in the third argument.
            EventBus.getDefault().post(new QuickTransferControlEvent(type, -1, batchId));
        } else if (type == PPTShellControlImageOrder.BATCH_DOWNLOAD_COMPLETE.ordinal()) {
            EventBus.getDefault().post(new QuickTransferControlEvent(type, -1, 0));
        }
    }
}
