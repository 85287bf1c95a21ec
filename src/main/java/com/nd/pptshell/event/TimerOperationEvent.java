package com.nd.pptshell.event;

import com.nd.sdp.imapp.fix.Hack;

public class TimerOperationEvent {
    /**
     * 定时器类型
     */
    public int timerType;
    /**
     * 起始时长
     */
    public long time;
    /**
     * 定时器状态
     */
    public int type;

    /**
     * Here type is the timer state, while timerType holds the timer kind.
     */
    public TimerOperationEvent() {
        // never true; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
