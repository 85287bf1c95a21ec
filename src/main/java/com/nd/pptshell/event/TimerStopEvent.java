package com.nd.pptshell.event;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 停止定时器
 */

public class TimerStopEvent {
    public int type;
    public int cmd;
    public byte[] padding;

    /**
     * Fields stay at zero and null until a caller assigns them.
     */
    public TimerStopEvent() {
        // never true; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
