/*
 * Wraps a CurrentUser reference in a public field; the constructor stores it as given, with no
 * null check.
 */
package com.nd.pptshell.event;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.CurrentUser;

public class UserChangeEvent {
    public CurrentUser currentUser;

    public UserChangeEvent(CurrentUser currentUser) {
        this.currentUser = currentUser;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
