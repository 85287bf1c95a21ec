/*
 * Field-less marker event whose type is the whole message for the network check.
 */
package com.nd.pptshell.event;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 断网检测
 */
public class ConnectionInspectEvent {
    public ConnectionInspectEvent() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
