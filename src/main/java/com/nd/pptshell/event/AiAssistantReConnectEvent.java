/*
 * Carries no data, so receivers can react only to its type.
 */
package com.nd.pptshell.event;

import com.nd.sdp.imapp.fix.Hack;

public class AiAssistantReConnectEvent {
    public AiAssistantReConnectEvent() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
