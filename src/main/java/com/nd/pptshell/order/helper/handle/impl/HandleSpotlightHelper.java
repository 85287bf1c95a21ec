/*
 * Decodes spotlight commands. The first padding int selects the command, and later ints or floats
 * carry positions, ratios, types or actions. Each recognised command posts one
 * SpotlightRemoteEvent on the default EventBus, and unrecognised values post nothing.
 */
package com.nd.pptshell.order.helper.handle.impl;

import com.nd.pptshell.event.SpotlightRemoteEvent;
import com.nd.pptshell.order.PPTShellControlSpotlight;
import com.nd.pptshell.order.helper.handle.AHandleHelper;
import com.nd.pptshell.socket.MsgHeader;
import com.nd.pptshell.util.ByteUtil;
import com.nd.pptshell.util.Log;

import org.greenrobot.eventbus.EventBus;

/**
 * 处理聚光灯
 */
public class HandleSpotlightHelper extends AHandleHelper {
    private static final String Tag = "HandleSpotlightHelper";
    @Override
    public void handle(MsgHeader header) {
        byte[] bufPadding = header.getPadding();
        // Offset 0 selects the command. Any argument starts at offset 4.
        PPTShellControlSpotlight value = PPTShellControlSpotlight.parseInt(ByteUtil.byte2Int(bufPadding, 0));
        switch (value) {
            case SPOTLIGHT_OPEN:
                // Open, close, open-light and close-light carry no payload, only the command
                // value.
                EventBus.getDefault().post(new SpotlightRemoteEvent(value));
                break;
            case SPOTLIGHT_CLOSE:
                EventBus.getDefault().post(new SpotlightRemoteEvent(value));
                break;
            case SPOTLIGHT_MOVE:
                try {
                    // The position is two floats at offsets 4 and 8.
                    float x = ByteUtil.byte2Float(bufPadding, 4);
                    float y = ByteUtil.byte2Float(bufPadding, 8);
                    Log.i(Tag, "(x:" + x + "," + y + ")");
                    SpotlightRemoteEvent positionEvent = new SpotlightRemoteEvent(value, x, y);
                    EventBus.getDefault().post(positionEvent);
                } catch (IllegalArgumentException e) {
                    // An IllegalArgumentException while reading or posting is logged, and no move
                    // event is sent.
                    Log.w(Tag,"", e);
                }
                break;
            case SPOTLIGHT_CHANGE:
                // The padding length chooses the form. With 12 or more bytes, two ratios are read
                // from offsets 4..7 and 8..11. A shorter padding gives a single ratio from offset
                // 4.
                if (bufPadding.length >= 12) {
                    float ratio_x = ByteUtil.byte2Float(bufPadding, 4);
                    float ratio_y = ByteUtil.byte2Float(bufPadding, 8);
                    EventBus.getDefault().post(new SpotlightRemoteEvent(value, ratio_x, ratio_y));
                } else {
                    float ratio = ByteUtil.byte2Float(bufPadding, 4);
                    EventBus.getDefault().post(new SpotlightRemoteEvent(value, ratio));
                }
                break;
            case SPOTLIGHT_SWITCH:
                // The switch type and, below, the size-tip action are ints read from offset 4.
                int type = ByteUtil.byte2Int(bufPadding, 4);
                EventBus.getDefault().post(new SpotlightRemoteEvent(value, type));
                break;
            case SPOTLIGHT_SIZE_TIP:
                int action = ByteUtil.byte2Int(bufPadding, 4);
                EventBus.getDefault().post(new SpotlightRemoteEvent(value, action));
                break;
            case SPOTLIGHT_OPEN_LIGHT:
                EventBus.getDefault().post(new SpotlightRemoteEvent(value));
                break;
            case SPOTLIGHT_CLOSE_LIGHT:
                EventBus.getDefault().post(new SpotlightRemoteEvent(value));
                break;

            default:
                break;
        }
    }
}
