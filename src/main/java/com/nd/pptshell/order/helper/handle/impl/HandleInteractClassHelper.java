/*
 * Reads a type int at offset 0 and a command int at offset 4. It then posts them as a sticky
 * InteractClassEvent together with the whole padding array, so subscribers can decode any further
 * bytes themselves.
 */
package com.nd.pptshell.order.helper.handle.impl;

import com.nd.pptshell.event.InteractClassEvent;
import com.nd.pptshell.order.helper.handle.AHandleHelper;
import com.nd.pptshell.socket.MsgHeader;
import com.nd.pptshell.util.ByteUtil;
import com.nd.pptshell.util.Log;
import com.nd.pptshell.util.LogUtils;

import org.greenrobot.eventbus.EventBus;

public class HandleInteractClassHelper extends AHandleHelper {

    public static final String Tag = "HandleInteractClassHelper";

    @Override
    public void handle(MsgHeader header) {
        byte[] paddingTemp = header.getPadding();

        Log.w(Tag, "↓" + header.getMajorType() + " | " + header.getMajorType() + LogUtils.paddingAllLog(paddingTemp));

        // Eight bytes are the minimum needed to read both ints.
        if (paddingTemp == null || paddingTemp.length < 8) {
            Log.e(Tag, "padding too short.");
            return;
        }

        int type = ByteUtil.byte2Int(paddingTemp, 0);
        int cmd = ByteUtil.byte2Int(paddingTemp, 4);

        InteractClassEvent event = new InteractClassEvent();
        event.type = type;
        event.cmd = cmd;
        // The full array, including the 8 bytes already decoded, is handed over, so subscribers
        // index any further data from offset 8.
        event.padding = paddingTemp;

        EventBus.getDefault(). postSticky(event);
    }

}
