/*
 * Reads a remark message: the first four bytes of the padding give an index, and the remaining
 * bytes are decoded as UTF-8 text. Both are posted on the default EventBus as a PPTRemarkEvent.
 */
package com.nd.pptshell.order.helper.handle.impl;

import com.nd.pptshell.event.PPTRemarkEvent;
import com.nd.pptshell.order.helper.handle.AHandleHelper;
import com.nd.pptshell.socket.MsgHeader;
import com.nd.pptshell.util.ByteUtil;

import java.io.UnsupportedEncodingException;

import org.greenrobot.eventbus.EventBus;

/**
 * 处理备注
 *
 */
public class HandleRemarkHelper extends AHandleHelper {

    @Override
    public void handle(MsgHeader header) {
        byte[] bufPadding = header.getPadding();

        int index = ByteUtil.byte2Int(bufPadding, 0);
        // If the String constructor throws one of the caught exceptions, the text stays empty and
        // the event is still posted.
        String remark = "";
        try {
            remark = new String(bufPadding, 4, bufPadding.length - 4, "utf-8");
        } catch (NullPointerException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        EventBus.getDefault().post(new PPTRemarkEvent(index, remark));
    }
}
