/*
 * Reads a gesture code from the first padding int. A zoom message of exactly 20 bytes becomes a
 * sticky SlideAttributionEvent holding the centre, scale and page number. A reset becomes a sticky
 * GestureOperatorEvent. Because sticky posts are kept by EventBus, subscribers that register later
 * still receive the latest one.
 */
package com.nd.pptshell.order.helper.handle.impl;

import com.nd.pptshell.event.GestureOperatorEvent;
import com.nd.pptshell.event.SlideAttributionEvent;
import com.nd.pptshell.order.PPTShellControlGesture;
import com.nd.pptshell.order.helper.handle.AHandleHelper;
import com.nd.pptshell.socket.MsgHeader;
import com.nd.pptshell.util.ByteUtil;

import org.greenrobot.eventbus.EventBus;

public class HandleGestureOperatorHelper extends AHandleHelper {

    @Override
    public void handle(MsgHeader header) {
        byte[] padding = header.getPadding();
        if (padding == null || padding.length < 4) {
            return;
        }
        int t = ByteUtil.byte2Int(padding, 0);

        PPTShellControlGesture subType = PPTShellControlGesture.parseInt(t);

        switch (subType) {
            case PSO_ZOOM:
                // Exactly 20 bytes means the code int, three floats (x centre, y centre, scale)
                // and the page int at offset 16; zoom messages of any other length are ignored.
                if (padding.length == 20) {
                    SlideAttributionEvent pkt = new SlideAttributionEvent();
                    pkt.xCenter = ByteUtil.byte2Float(padding, 4);
                    pkt.yCenter = ByteUtil.byte2Float(padding, 8);
                    pkt.scale = ByteUtil.byte2Float(padding, 12);
                    pkt.pageNum = ByteUtil.byte2Int(padding, 16);

                    // postSticky:粘性广播,当有新监听者订阅时自动再次发送
                    EventBus.getDefault().postSticky(pkt);
                }
                break;
            case PSO_RESET:
                GestureOperatorEvent pkt = new GestureOperatorEvent();
                EventBus.getDefault().postSticky(pkt);
                break;
        }


    }
}
