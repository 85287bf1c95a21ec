package com.nd.pptshell.event;

import com.nd.sdp.imapp.fix.Hack;

/**
 * @brief 获取远程PPT信息
 */
public class RemotePptInfoEvent {
    /**
     * Field-free; the type alone distinguishes it from RemotePCInfoEvent.
     */
    public RemotePptInfoEvent() {
        // never true; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
