/*
 * Reports phone device and user statistics to the PC. Each method serializes its bean with
 * CollectionManager.toJSONString, adds a NUL terminator, and wraps the bytes under the control
 * major order, the statistics sub-order and an STA_ operation ordinal. The header is then sent
 * through the inherited socket helper. The two methods differ only in the operation code and the
 * bean type.
 */
package com.nd.pptshell.socket;

import com.nd.pptshell.collection.CollectionManager;
import com.nd.pptshell.collection.bean.PhoneDeviceData;
import com.nd.pptshell.collection.bean.PhoneUserData;
import com.nd.pptshell.order.PPTShellCollectDataOrder;
import com.nd.pptshell.order.PPTShellControlOrder;
import com.nd.pptshell.order.PPTShellMajorOrder;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 文 件 名: SendStatisticsOrder.java
 * 描 述: 发送统计信息
 */
public class SendStatisticsOrder extends BaseSendOrderHelper{

    private final static String TAG = "SendStatisticsOrder";

    public SendStatisticsOrder(ISocketHelper mSocketHelper) {
        super(mSocketHelper);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 设备信息
     * @param data
     */
    public void sendDeviceInfo(PhoneDeviceData data){
        int major = PPTShellMajorOrder.ACTION_CONTROL.ordinal();
        int minor = PPTShellControlOrder.CONTROL_M2P_STATISTICS.ordinal();
        int movType = PPTShellCollectDataOrder.STA_DEVICE.ordinal();
        // Serialization is left entirely to CollectionManager; this class adds nothing to the JSON
        // text.
        String temp= CollectionManager.toJSONString(data);

        // A null result from the serializer would be sent as the text null plus a NUL, because
        // string concatenation turns null into "null". Bytes use the platform default charset.
        byte[] param = (temp+'\0').getBytes();
        MsgHeader msgHeader = WrapData.wrap(major, minor, movType, param);
        mSocketHelper.sendOrder(msgHeader);
    }

    /**
     * 用户信息
     * @param data
     */
    public void sendUserInfo(PhoneUserData data){
        int major = PPTShellMajorOrder.ACTION_CONTROL.ordinal();
        int minor = PPTShellControlOrder.CONTROL_M2P_STATISTICS.ordinal();
        int movType = PPTShellCollectDataOrder.STA_USER.ordinal();
        String temp= CollectionManager.toJSONString(data);

        byte[] param = (temp+'\0').getBytes();
        MsgHeader msgHeader = WrapData.wrap(major, minor,movType, param);
        mSocketHelper.sendOrder(msgHeader);
    }
}
