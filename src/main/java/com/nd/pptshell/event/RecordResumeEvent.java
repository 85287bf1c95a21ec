package com.nd.pptshell.event;

import com.nd.sdp.imapp.fix.Hack;

/**
 * Payload-free marker event; its class alone tells receivers what happened.
 */
public class RecordResumeEvent {
    public RecordResumeEvent() {
        // never true; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
