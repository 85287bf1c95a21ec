/*
 * Carries one public flag; the constructor always overwrites its false initial value.
 */
package com.nd.pptshell.event;

import com.nd.sdp.imapp.fix.Hack;

public class AiAssistantZoomEvent {
    public  boolean isMax=false;

    public AiAssistantZoomEvent(boolean isMax) {
        this.isMax = isMax;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
