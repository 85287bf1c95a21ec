/*
 * Reports a failed connection together with a link type, which defaults to RE_CONNECT when the
 * no-argument constructor is used.
 */
package com.nd.pptshell.event;

import com.nd.sdp.imapp.fix.Hack;

public class ConnectFailureEvent {
    public StartLinkEvent.LinkType linkType = StartLinkEvent.LinkType.RE_CONNECT;

    public ConnectFailureEvent() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Replaces the RE_CONNECT default, and a null type is stored as is.
     */
    public ConnectFailureEvent(StartLinkEvent.LinkType type) {
        linkType = type;
    }
}
