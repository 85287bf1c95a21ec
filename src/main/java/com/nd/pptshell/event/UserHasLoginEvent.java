/*
 * Carries a login flag whose false default the constructor always overwrites with its argument.
 */
package com.nd.pptshell.event;

import com.nd.sdp.imapp.fix.Hack;

public class UserHasLoginEvent {
    public boolean isLogin = false;  //1:已经登录 0：登出

    public UserHasLoginEvent(boolean isLoginOrOut) {
        isLogin = isLoginOrOut;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
