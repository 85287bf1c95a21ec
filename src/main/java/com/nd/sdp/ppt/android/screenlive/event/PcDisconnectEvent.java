/*
 * Holds no state, so an instance carries meaning through its class alone.
 */
package com.nd.sdp.ppt.android.screenlive.event;

import com.nd.sdp.imapp.fix.Hack;

/**
 * PC端主动断开连接事件
 */
public class PcDisconnectEvent {
    public PcDisconnectEvent() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
