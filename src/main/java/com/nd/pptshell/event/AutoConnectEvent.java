/*
 * Carries one link string in a public field, stored as given.
 */
package com.nd.pptshell.event;

import com.nd.sdp.imapp.fix.Hack;

public class AutoConnectEvent {
    public String linkStr;

    public AutoConnectEvent(String linkStr) {
        this.linkStr = linkStr;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
