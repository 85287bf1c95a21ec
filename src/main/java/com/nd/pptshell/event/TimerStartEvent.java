package com.nd.pptshell.event;

import com.nd.sdp.imapp.fix.Hack;

/**
 * @brief 开始定时器
 */
public class TimerStartEvent {
    public int type;
    public int cmd;
    public byte[] padding;
    /**
     * 定时器类型
     */
    public int timerType;
    /**
     * 起始时长
     */
    public long time;

    /**
     * Has both type and timerType; they are separate fields and are set independently.
     */
    public TimerStartEvent() {
        // never true; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
