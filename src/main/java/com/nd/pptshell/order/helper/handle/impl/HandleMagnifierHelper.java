/*
 * Decodes magnifier control messages from a subtype int at padding offset 0 and posts the matching
 * event. Toggle and open post a MagnifyingGlassStatusEvent with false and true respectively. The
 * rectangle subtype reads four floats into a RectF and posts a MagnifyingGlassRectEvent. Subtypes
 * not listed, and paddings shorter than 4 bytes, post nothing.
 */
package com.nd.pptshell.order.helper.handle.impl;

import android.graphics.RectF;

import com.nd.pptshell.event.MagnifyingGlassRectEvent;
import com.nd.pptshell.event.MagnifyingGlassStatusEvent;
import com.nd.pptshell.order.PPTShellControlMagnifierOrder;
import com.nd.pptshell.order.helper.handle.AHandleHelper;
import com.nd.pptshell.socket.MsgHeader;
import com.nd.pptshell.util.ByteUtil;

import org.greenrobot.eventbus.EventBus;

public class HandleMagnifierHelper extends AHandleHelper {

    @Override
    public void handle(MsgHeader header) {
        byte[] payload = header.getPadding();
        if (payload == null || payload.length < 4) {
            return;
        }

        int t = ByteUtil.byte2Int(payload, 0);
        PPTShellControlMagnifierOrder subType = PPTShellControlMagnifierOrder.parseInt(t);

        switch (subType) {
            // A toggle always reports the magnifier as closed rather than flipping any stored
            // state.
            case MAGNIFIER_TOGGLE:
                EventBus.getDefault().post(new MagnifyingGlassStatusEvent(false));
                break;
            case MAGNIFIER_OPEN:
                EventBus.getDefault().post(new MagnifyingGlassStatusEvent(true));
                break;
            case MAGNIFIER_P2M_RECT:
                // Twenty bytes are the subtype int plus four floats; shorter rectangle messages
                // are dropped without logging.
                if (payload.length < 20) {
                    break;
                }
                RectF rectF = new RectF();
                // The floats are read in order left, top, right, bottom at offsets 4, 8, 12 and
                // 16.
                rectF.left = ByteUtil.byte2Float(payload, 4);
                rectF.top = ByteUtil.byte2Float(payload, 8);
                rectF.right = ByteUtil.byte2Float(payload, 12);
                rectF.bottom = ByteUtil.byte2Float(payload, 16);
                EventBus.getDefault().post(new MagnifyingGlassRectEvent(rectF));
                break;
        }
    }
}
