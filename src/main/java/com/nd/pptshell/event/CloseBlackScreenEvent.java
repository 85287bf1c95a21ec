/*
 * Field-less marker event whose class is the only information it carries.
 */
package com.nd.pptshell.event;

import com.nd.sdp.imapp.fix.Hack;

public class CloseBlackScreenEvent {
    public CloseBlackScreenEvent() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
