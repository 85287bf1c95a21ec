/*
 * Base callback with empty hooks that callers override, such as the blackboard dialog's confirm
 * action.
 */
package com.nd.pptshell.command;

import com.nd.sdp.imapp.fix.Hack;

public class Callback {

    public Callback() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void callback() {
    }

    public void onCancel() {
    }
}
