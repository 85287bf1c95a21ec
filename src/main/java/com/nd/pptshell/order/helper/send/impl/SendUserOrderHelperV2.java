/*
 * Announces the device online, changes the displayed user name and sends logon details by wrapping
 * each in a UserOrder and sending it through the socket helper of the base class.
 * ConstantUtils.DEVICE_ID identifies the device in the online and rename orders.
 */
package com.nd.pptshell.order.helper.send.impl;

import android.text.TextUtils;

import com.nd.pptshell.order.bean.send.UserOrder;
import com.nd.pptshell.order.helper.send.ASendUserOrderHelper;
import com.nd.pptshell.socket.impl.oldproto.SocketHelper;
import com.nd.pptshell.util.ConstantUtils;
import com.nd.pptshell.util.Log;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.CurrentUser;

/**
 * discription:发送用户命令
 */

public class SendUserOrderHelperV2 extends ASendUserOrderHelper {

    private static final String Tag = "SendUserOrderHelperV2";

    public SendUserOrderHelperV2(SocketHelper mSocketHelper) {
        super(mSocketHelper);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void sendUserOnlineOrder(String deviceName, int reserved) {
        // A null or empty name falls back to the device id as text, so an online order always
        // carries a non-empty name.
        deviceName = TextUtils.isEmpty(deviceName) ? String.valueOf(ConstantUtils.DEVICE_ID) : deviceName;
        Log.i(Tag,deviceName);
        UserOrder.OnlineOrder onlineOrder =
                new UserOrder.OnlineOrder(ConstantUtils.DEVICE_ID, deviceName, reserved);
        mSocketHelper.sendOrder(onlineOrder);
    }

    @Override
    public void sendModifyNameOrder(String userName) {
        // A null or empty name sends nothing and logs nothing, so a blank rename is silently
        // dropped.
        if (!TextUtils.isEmpty(userName)) {
            Log.i(Tag, userName);
            UserOrder.ModifyNameOrder modifyNameOrder =
                    new UserOrder.ModifyNameOrder(ConstantUtils.DEVICE_ID, userName);
            mSocketHelper.sendOrder(modifyNameOrder);
        }
    }

    @Override
    public void sendLogonInfo(CurrentUser currentUser) {
        // The user object is passed to the order unchanged and is not checked for null here.
        UserOrder.LogonInfoOrder logonInfoOrder = new UserOrder.LogonInfoOrder(currentUser);
        mSocketHelper.sendOrder(logonInfoOrder);
    }

}
