package com.nd.pptshell.event;

import com.nd.sdp.imapp.fix.Hack;

/**
 * @brief 获取远程PC信息
 */
public class RemotePCInfoEvent {
    /**
     * Carries no fields; the event type alone is the signal.
     */
    public RemotePCInfoEvent() {
        // never true; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
