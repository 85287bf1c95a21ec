/*
 * Event object whose only field records whether the touch is going down.
 */
package com.nd.pptshell.brush.event;

import com.nd.sdp.imapp.fix.Hack;

public class LandOnTouchEvent {
    public boolean isDown;

    public LandOnTouchEvent(boolean isDown) {
        this.isDown = isDown;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
