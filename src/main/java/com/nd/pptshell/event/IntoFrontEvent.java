/*
 * Field-less marker event identified by its type alone.
 */
package com.nd.pptshell.event;

import com.nd.sdp.imapp.fix.Hack;

public class IntoFrontEvent {
    public IntoFrontEvent() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
