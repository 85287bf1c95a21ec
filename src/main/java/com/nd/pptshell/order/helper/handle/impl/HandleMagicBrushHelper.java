/*
 * When the instruction int at padding offset 0 equals 1, hands the bytes after it to MagicHelper
 * for processing; any other instruction, or a padding shorter than 4 bytes, is ignored.
 */
package com.nd.pptshell.order.helper.handle.impl;

import com.nd.pptshell.magicbrush.MagicHelper;
import com.nd.pptshell.order.helper.handle.AHandleHelper;
import com.nd.pptshell.socket.MsgHeader;
import com.nd.pptshell.util.ByteUtil;

public class HandleMagicBrushHelper extends AHandleHelper {

    @Override
    public void handle(MsgHeader header) {
        byte[] paddingTemp = header.getPadding();
        if (paddingTemp == null || paddingTemp.length < 4) {
            return;
        }
        int Instruction = ByteUtil.byte2Int(paddingTemp, 0);
        if (Instruction == 1) {
            // The data is passed as the whole array with offset 4 and length total minus 4, which
            // skips the instruction int without copying.
            MagicHelper.handleRemoteData(paddingTemp, 4, paddingTemp.length - 4, "");
        }

    }
}
