/*
 * Carries one public flag; the constructor always overwrites its false initial value.
 */
package com.nd.pptshell.event;

import com.nd.sdp.imapp.fix.Hack;

public class AiAssistantMoveEvent {
    public boolean isStart=false;

    public AiAssistantMoveEvent(boolean isStart) {
        this.isStart = isStart;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
