/*
 * Carries a public x and y float pair given at construction, unchecked for range.
 */
package com.nd.pptshell.event;

import com.nd.sdp.imapp.fix.Hack;

public class AiAssistantMovingEvent {
    public float x;
    public float y;

    public AiAssistantMovingEvent(float x, float y) {
        this.x = x;
        this.y = y;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
