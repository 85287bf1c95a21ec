/*
 * Stores device and user information sent by the PC. handle reads the action code at offset 0 and
 * decodes the rest of the padding as a JSON string. Depending on the parsed order, fastjson turns
 * that string into PcDeviceData or PcUserData, and the result is handed to PcDeviceUtil or
 * PcUserUtil.
 */
package com.nd.pptshell.order.helper.handle.impl;

import com.alibaba.fastjson.JSON;
import com.nd.pptshell.collection.bean.PcDeviceData;
import com.nd.pptshell.collection.bean.PcUserData;
import com.nd.pptshell.collection.util.PcDeviceUtil;
import com.nd.pptshell.collection.util.PcUserUtil;
import com.nd.pptshell.order.PPTShellCollectDataOrder;
import com.nd.pptshell.order.helper.handle.AHandleHelper;
import com.nd.pptshell.socket.MsgHeader;
import com.nd.pptshell.util.ByteUtil;
import com.nd.pptshell.util.Log;
import com.nd.sdp.imapp.fix.Hack;

public class HandleCollectDataHelper extends AHandleHelper {
    private static final String Tag = "HandleCollectDataHelper";

    public HandleCollectDataHelper() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void handle(MsgHeader msgHeader) {
        byte[] padding = msgHeader.getPadding();
        int action = ByteUtil.byte2Int(padding, 0);

        PPTShellCollectDataOrder collectDataOrder = PPTShellCollectDataOrder.parse(action);

        // The string is built for every action, before the switch, and uses the platform default
        // charset because no charset is given.
        int nSize = padding.length - 4;
        byte[] data = new byte[nSize];
        System.arraycopy(padding, 4, data, 0, nSize);
        String dataJson = new String(data);
        Log.i(Tag, "HandleCollectDataHelper:" + dataJson);

        // Actions other than STA_DEVICE and STA_USER match no case and end after the log line,
        // with nothing stored.
        switch (collectDataOrder) {
            case STA_DEVICE:
                try {
                    PcDeviceData pcDeviceData = JSON.parseObject(dataJson, PcDeviceData.class);
                    // A null parse result leaves the stored device data as it was, and a parse
                    // exception is swallowed in the same way.
                    if (pcDeviceData != null) {
                        PcDeviceUtil.setPcDeviceData(pcDeviceData);
                    }
                } catch (Exception e) {
                    // malformed data is ignored
                }
                break;
            case STA_USER:
                try {
                    PcUserData pcUserData = JSON.parseObject(dataJson, PcUserData.class);
                    // The user data follows the same rule: only a non-null result replaces what
                    // PcUserUtil holds.
                    if (pcUserData != null) {
                        PcUserUtil.setPcUserData(pcUserData);
                    }
                } catch (Exception e) {
                    // malformed data is ignored
                }
                break;
        }
    }

}
