/*
 * Field-less marker event, so only its type signals the successful connection.
 */
package com.nd.pptshell.event;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 连接成功的事件
 */
public class ConnectSuccessEvent {
    public ConnectSuccessEvent() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
