/*
 * Handles laser pointer messages but acts only on the colour-list type. It decodes the bytes after
 * the 4-byte type as text and parses them as a JSON object whose "color-list" array holds
 * integers. It then posts those integers in a sticky LaserColorListEvent, so later subscribers
 * still get the last list.
 */
package com.nd.pptshell.order.helper.handle.impl;

import com.nd.pptshell.event.LaserColorListEvent;
import com.nd.pptshell.order.PPTShellControlLaserPointerOrder;
import com.nd.pptshell.order.helper.handle.AHandleHelper;
import com.nd.pptshell.socket.MsgHeader;
import com.nd.pptshell.util.ByteUtil;
import com.nd.pptshell.util.Log;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HandleLaserHelper extends AHandleHelper {

    @Override
    public void handle(MsgHeader header) {
        byte[] paddingTemp = header.getPadding();
        if (paddingTemp == null || paddingTemp.length < 4) {
            return;
        }
        int type = ByteUtil.byte2Int(paddingTemp, 0);
        if (type == PPTShellControlLaserPointerOrder.LASER_COLOR_LIST.getValue()) {
            // A padding of exactly 4 bytes gives length 0, an empty string, and therefore a
            // JSONException below.
            int len = paddingTemp.length - 4;
            byte[] data = new byte[len];
            System.arraycopy(paddingTemp, 4, data, 0, len);
            String colorsRgbDec = new String(data);
            // trim removes leading and trailing characters up to U+0020, which includes NUL
            // padding bytes that would otherwise break JSON parsing.
            colorsRgbDec = colorsRgbDec.trim();
            try {
                int[] ints;
                JSONObject jsonObject = new JSONObject(colorsRgbDec);
                JSONArray jsonArray = jsonObject.getJSONArray("color-list");
                ints = new int[jsonArray.length()];
                for (int j = 0; j < ints.length; j++) {
                    // getInt throws on an entry that cannot be read as a number, which abandons
                    // the whole list and posts no event.
                    ints[j] = jsonArray.getInt(j);
                }
                EventBus bus = EventBus.getDefault();
                LaserColorListEvent event = new LaserColorListEvent(type, ints);
                bus.postSticky(event);
            } catch (JSONException e) {
                e.printStackTrace();
                // On a parse failure the raw text is logged and no event is posted.
                Log.e("LASER_COMMAND_RESOLVE_ERROR", colorsRgbDec);
            }
        }
    }
}
