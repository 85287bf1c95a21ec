/*
 * Carries one public int, sec, unchecked, so zero and negatives pass through.
 */
package com.nd.pptshell.event;

import com.nd.sdp.imapp.fix.Hack;

public class AiAutoTimeEvent {
    public int sec;

    public AiAutoTimeEvent(int sec) {
        this.sec = sec;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
