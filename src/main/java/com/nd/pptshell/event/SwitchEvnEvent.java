package com.nd.pptshell.event;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 切换环境
 */

public class SwitchEvnEvent {
    /**
     * Names no target environment; the type alone is the signal.
     */
    public SwitchEvnEvent(){
        // never true; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
