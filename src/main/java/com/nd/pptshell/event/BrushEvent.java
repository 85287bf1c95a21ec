/*
 * Carries one BrushType in a public field; null is not rejected.
 */
package com.nd.pptshell.event;

import com.nd.sdp.imapp.fix.Hack;

public class BrushEvent {

    /**
     * Each constant holds a fixed int code from 0 to 5 in declaration order, so every code equals
     * its ordinal.
     */
    public enum BrushType{
        NONE(0),
        CLOSE(1),
        POSITIVE_OPEN(2),
        OPEN(3),
        AI_CLOSE(4),
        AI_OPEN(5);

        private int value;
        BrushType(int value){
            this.value=value;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    public BrushType type;

    public BrushEvent(BrushType type) {
        this.type = type;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
