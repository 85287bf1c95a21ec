/*
 * Carries no data; only its type signals the event.
 */
package com.nd.pptshell.event;

import com.nd.sdp.imapp.fix.Hack;

public class UpdateStopkEvent {
    public UpdateStopkEvent() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
