package com.nd.pptshell.event;

import com.nd.sdp.imapp.fix.Hack;

/**
 * @brief 幻灯片切换中
 */
public class SlideChangeEvent {
    /**
     * No page number is carried; SlideTransCompleteEvent holds that.
     */
    public SlideChangeEvent() {
        // never true; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
