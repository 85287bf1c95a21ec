/*
 * Marker event, but the unread counter is a static field shared by all code rather than held per
 * event.
 */
package com.nd.pptshell.event;

import com.nd.sdp.imapp.fix.Hack;

public class FeedbackMsgHintShowEvent {

    public static int sUnRead = 0;

    public FeedbackMsgHintShowEvent() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
