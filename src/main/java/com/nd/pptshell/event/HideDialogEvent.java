/*
 * Field-less marker event, so receivers react to its type alone.
 */
package com.nd.pptshell.event;

import com.nd.sdp.imapp.fix.Hack;

public class HideDialogEvent {
    public HideDialogEvent() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
