package com.nd.pptshell.event;

import com.nd.sdp.imapp.fix.Hack;

/**
 * @brief 幻灯片更新完成
 */
public class SlideUpdatedEvent {
    /**
     * Field-free signal; nothing about which slide changed travels with it.
     */
    public SlideUpdatedEvent() {
        // never true; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
