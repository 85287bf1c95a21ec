/*
 * Reports a disconnection with one flag, and the only constructor always overwrites the field's
 * false initializer.
 */
package com.nd.pptshell.event;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 断开连接的事件
 */
public class DisconnectEvent {
    public boolean isByUser = false;

    /**
     * 是否是由用户主动断开连接
     */
    public DisconnectEvent(boolean isByUser) {
        this.isByUser = isByUser;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
