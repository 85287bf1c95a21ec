/*
 * Turns magnifier commands into EventBus events, but only while the global magnifying-glass flag
 * is set. The action int at offset 0 picks the order. Open and toggle post a plain status event
 * with true or false. Move, spotlight and current status read further 4-byte fields at fixed
 * offsets and post a sticky NewMagnifyRemoteEvent.
 */
package com.nd.pptshell.order.helper.handle.impl;

import com.nd.pptshell.event.MagnifyingGlassStatusEvent;
import com.nd.pptshell.event.NewMagnifyRemoteEvent;
import com.nd.pptshell.order.PPTShellControlNewMagnifierOrder;
import com.nd.pptshell.order.helper.handle.AHandleHelper;
import com.nd.pptshell.socket.MsgHeader;
import com.nd.pptshell.util.ByteUtil;
import com.nd.pptshell.util.ConstantUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 处理MagnifierOrder
 */
public class HandleNewMagnifierHelper extends AHandleHelper {

    @Override
    public void handle(MsgHeader msgHeader) {
        // When the flag is false the whole message, including its action, is ignored.
        if(ConstantUtils.MAGNIFYING_GLASS_STATUS){
        byte[] padding = msgHeader.getPadding();
        int action = ByteUtil.byte2Int(padding, 0);
        PPTShellControlNewMagnifierOrder order = PPTShellControlNewMagnifierOrder.parseInt(action);
        switch (order) {
            case MAGNIFIER_OPEN:
                // post, not postSticky: only subscribers registered at this moment get the status
                // change.
                EventBus.getDefault().post(new MagnifyingGlassStatusEvent(true));
                break;
            case MAGNIFIER_TOGGLE:
                EventBus.getDefault().post(new MagnifyingGlassStatusEvent(false));
                break;
            case MAGNIFIER_MOVE:

                int i_waste = ByteUtil.byte2Int(padding, 4);
                // Move layout: floats x at 8, y at 12, height at 16, width at 20; height comes
                // before width both here and in the constructor.
                float x = ByteUtil.byte2Float(padding, 8);
                float y = ByteUtil.byte2Float(padding, 12);
                float height = ByteUtil.byte2Float(padding, 16);
                float width = ByteUtil.byte2Float(padding, 20);
                EventBus.getDefault().postSticky(new NewMagnifyRemoteEvent(order, x, y, height, width));

                break;
            case MAGNIFIER_SPOTLIGHT:

                int openReal = ByteUtil.byte2Int(padding, 4);
                boolean open = true;
                // Only the value 2 means closed; any other value, 0 and 1 included, leaves the
                // spotlight open.
                if(openReal == 2){
                    open = false;
                }

                EventBus.getDefault().postSticky(new NewMagnifyRemoteEvent(order, open));

                break;
            case MAGNIFIER_CUR_STATUS:
                // Current-status layout differs from move: floats start at offset 4 and the open
                // flag follows at 20, again with 2 meaning closed.
                float x_cur = ByteUtil.byte2Float(padding, 4);
                float y_cur = ByteUtil.byte2Float(padding, 8);
                float height_cur = ByteUtil.byte2Float(padding, 12);
                float width_cur = ByteUtil.byte2Float(padding, 16);

                int openreal_cur = ByteUtil.byte2Int(padding, 20);
                boolean open_cur = true;
                if(openreal_cur == 2){
                    open_cur = false;
                }

                EventBus.getDefault().postSticky(new NewMagnifyRemoteEvent(order, open_cur, x_cur, y_cur, height_cur, width_cur));
                break;
        }
        }
    }

}
