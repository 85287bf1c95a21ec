package com.nd.pptshell.event;

import com.nd.sdp.imapp.fix.Hack;

/**
 * @brief 画屏同步超时
 */
public class ScreenSyncTimeoutEvent {
    /**
     * Carries no timeout details; only the event type is meaningful.
     */
    public ScreenSyncTimeoutEvent() {
        // never true; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
