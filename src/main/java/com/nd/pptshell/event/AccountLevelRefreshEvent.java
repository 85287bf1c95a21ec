/*
 * Event holding one user id, stored privately when it is created.
 */
package com.nd.pptshell.event;

import com.nd.sdp.imapp.fix.Hack;

public class AccountLevelRefreshEvent {
    private int userId;

    public AccountLevelRefreshEvent(int userId) {
        this.userId = userId;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
