package com.nd.pptshell.event;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 切换到未建立连接的炫彩模式
 */

public class Switch2UnConnectModeEvent {
    /**
     * No fields; the mode switch is implied by the type itself.
     */
    public Switch2UnConnectModeEvent() {
        // never true; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
