package com.nd.pptshell.event;

import com.nd.sdp.imapp.fix.Hack;

public class UpdateCompleteEvent {
    public String describe;

    /**
     * describe is null until a caller assigns it.
     */
    public UpdateCompleteEvent() {
        // never true; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
