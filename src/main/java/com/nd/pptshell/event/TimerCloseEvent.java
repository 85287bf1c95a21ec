package com.nd.pptshell.event;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 关闭计时器
 */

public class TimerCloseEvent {
    public int type;
    public int cmd;
    public byte[] padding;

    /**
     * type, cmd and padding stay 0, 0 and null until set.
     */
    public TimerCloseEvent() {
        // never true; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
