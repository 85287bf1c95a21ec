package com.nd.pptshell.event;

import com.nd.sdp.imapp.fix.Hack;

/**
 * @brief 开启定时器
 */
public class TimerOpenEvent {
    public int type;
    public int cmd;
    public byte[] padding;

    /**
     * Has no equals override, so instances compare by identity.
     */
    public TimerOpenEvent() {
        // never true; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
