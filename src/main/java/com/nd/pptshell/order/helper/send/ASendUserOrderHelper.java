/*
 * Declares the user orders that subclasses send over the socket connection: login details taken
 * from the current account, name changes and online status. The constructor only passes the socket
 * helper to the parent class.
 */
package com.nd.pptshell.order.helper.send;

import com.nd.pptshell.socket.BaseSendOrderHelper;
import com.nd.pptshell.socket.ISocketHelper;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.CurrentUser;

/**
 * 用户的操作
 */
public abstract class ASendUserOrderHelper extends BaseSendOrderHelper {

    public ASendUserOrderHelper(ISocketHelper mSocketHelper) {
        super(mSocketHelper);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 发送用户登录信息
     * @param user
     */
    public abstract void sendLogonInfo(CurrentUser user);

    public abstract void sendModifyNameOrder(String user);

    public abstract void sendUserOnlineOrder(String user,int type);
}
