/*
 * Carries a requested screen orientation as a plain int, which the constructor stores with no
 * range check.
 */
package com.nd.pptshell.event;

import com.nd.sdp.imapp.fix.Hack;

public class ChangeScreenOrientationEvent {
    public int orientation;

    public ChangeScreenOrientationEvent(int requiredOrientation) {
        orientation = requiredOrientation;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
