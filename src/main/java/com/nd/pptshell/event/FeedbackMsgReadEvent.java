/*
 * Carries one boolean, fixed by the constructor argument, that selects between reading and
 * clearing the messages.
 */
package com.nd.pptshell.event;

import com.nd.sdp.imapp.fix.Hack;

public class FeedbackMsgReadEvent {
    public boolean isGoReadOrClean;

    public FeedbackMsgReadEvent(boolean isReadOrClean) {
        isGoReadOrClean = isReadOrClean;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
