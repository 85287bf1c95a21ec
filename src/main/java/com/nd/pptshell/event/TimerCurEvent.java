package com.nd.pptshell.event;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 同步计时器计数
 */

public class TimerCurEvent {
    public int type;
    public int cmd;
    public byte[] padding;
    public long time;

    /**
     * All four fields, including time, stay at defaults until assigned.
     */
    public TimerCurEvent() {
        // never true; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
