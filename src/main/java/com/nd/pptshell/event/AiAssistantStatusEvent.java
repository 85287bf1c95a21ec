/*
 * Carries one value from the nested three-value AiStatus enum in a public field, which stays
 * reassignable after construction; null is not rejected.
 */
package com.nd.pptshell.event;

import com.nd.sdp.imapp.fix.Hack;

public class AiAssistantStatusEvent {
    public   enum AiStatus{
        NORMAL,
        ENTRYING,
        EXITING;

        AiStatus() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    public AiStatus status;

    public AiAssistantStatusEvent(AiStatus status) {

        this.status = status;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
