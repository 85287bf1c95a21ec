/*
 * Carries no data; receivers react only to its type.
 */
package com.nd.pptshell.event;

import com.nd.sdp.imapp.fix.Hack;

public class AiAssistantRoleEvent {
    public AiAssistantRoleEvent() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
