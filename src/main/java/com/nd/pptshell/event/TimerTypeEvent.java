package com.nd.pptshell.event;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 设置计时器类型
 */

public class TimerTypeEvent {
    public int type;
    public int cmd;
    public byte[] padding;
    /**
     * 定时器类型
     */
    public int timerType;

    /**
     * timerType is separate from type and cmd; each is set individually.
     */
    public TimerTypeEvent() {
        // never true; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
