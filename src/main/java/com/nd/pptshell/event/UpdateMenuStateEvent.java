/*
 * Carries a menu id and its open flag in public fields; the constructor's Boolean.FALSE branch
 * never runs.
 */
package com.nd.pptshell.event;

import com.nd.sdp.imapp.fix.Hack;

public class UpdateMenuStateEvent {
    public int id;
    public boolean isOpen;

    public UpdateMenuStateEvent(int id, boolean isOpen) {
        this.id = id;
        this.isOpen = isOpen;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
