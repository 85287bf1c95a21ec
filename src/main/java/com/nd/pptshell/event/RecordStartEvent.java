package com.nd.pptshell.event;

import com.nd.sdp.imapp.fix.Hack;

/**
 * Holds no state; the type itself is the whole message.
 */
public class RecordStartEvent {
    public RecordStartEvent() {
        // never true; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
