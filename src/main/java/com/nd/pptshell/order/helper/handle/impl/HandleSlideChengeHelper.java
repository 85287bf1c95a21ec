/*
 * Reads the current slide number from the first four padding bytes into the shared
 * GlobalParams.showingThumbPageNum. It then posts a sticky SlideChangeEvent, so subscribers that
 * register later still receive it.
 */
package com.nd.pptshell.order.helper.handle.impl;

import com.nd.pptshell.event.SlideChangeEvent;
import com.nd.pptshell.global.GlobalParams;
import com.nd.pptshell.order.helper.handle.AHandleHelper;
import com.nd.pptshell.socket.MsgHeader;
import com.nd.pptshell.util.ByteUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 处理翻页
 *
 */
public class HandleSlideChengeHelper extends AHandleHelper {

    @Override
    public void handle(MsgHeader header) {
        byte[] bufPadding = header.getPadding();

        GlobalParams.showingThumbPageNum = ByteUtil.byte2Int(bufPadding, 0);
        //收到的页码可能为0，PPT有页时修正为第一页
        if (GlobalParams.showingThumbPageNum == 0 && GlobalParams.pptTotalPageNum > 0) {
            // Example: a received 0 while the deck has 12 pages becomes page 1. A received 0 with
            // no pages stays 0.
            GlobalParams.showingThumbPageNum = 1;
        }
        EventBus.getDefault().postSticky(new SlideChangeEvent());
    }
}
