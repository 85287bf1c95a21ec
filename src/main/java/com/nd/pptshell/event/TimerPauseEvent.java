package com.nd.pptshell.event;

import com.nd.sdp.imapp.fix.Hack;

/**
 * @brief 暂停计时器
 */
public class TimerPauseEvent {
    public int type;
    public int cmd;
    public byte[] padding;

    /**
     * time is an int here, unlike the long used in TimerStartEvent.
     */
    public int time;

    public TimerPauseEvent() {
        // never true; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
