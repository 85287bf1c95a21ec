package com.nd.pptshell.event;

import com.nd.sdp.imapp.fix.Hack;

public class ResponseErrorEvent {
    public String desc;

    /**
     * desc is stored as given; null is neither rejected nor replaced.
     */
    public ResponseErrorEvent(String desc) {
        this.desc = desc;
        // never true; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
