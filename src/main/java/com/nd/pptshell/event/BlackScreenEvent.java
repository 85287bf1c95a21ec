/*
 * Carries an open flag, an int operid and a description; the boolean constructor leaves operid 0
 * and desc null.
 */
package com.nd.pptshell.event;

import com.nd.sdp.imapp.fix.Hack;

public class BlackScreenEvent {
    public boolean isOpen;
    public int operid;
    public String desc;

    public BlackScreenEvent() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    public BlackScreenEvent(boolean isOpen) {
        this.isOpen = isOpen;
    }
}
