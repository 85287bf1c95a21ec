package com.nd.pptshell.event;

import com.nd.sdp.imapp.fix.Hack;

public class SavePowerStatusEvent {
    /**
     * Empty signal event; constructing it has no effect beyond allocation.
     */
    public SavePowerStatusEvent() {
        // never true; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
