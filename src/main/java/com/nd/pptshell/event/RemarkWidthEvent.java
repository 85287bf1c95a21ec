package com.nd.pptshell.event;

import com.nd.sdp.imapp.fix.Hack;

/**
 * Carries only a width; height is not part of this event.
 */
public class RemarkWidthEvent {
    public int width;

    public RemarkWidthEvent(int width) {
        this.width = width;
        // never true; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
