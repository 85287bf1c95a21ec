/*
 * Carries a timer's type, its cmd and a padding byte array. Value equality lets the events be
 * compared or used as keys in a hash set.
 */
package com.nd.pptshell.event;

import com.nd.sdp.imapp.fix.Hack;

import java.util.Arrays;

public class TimerEvent {
    /**
     * 定时器类型
     */
    public int type;
    /**
     * 定时器状态
     */
    public int cmd;
    public byte[] padding;

    public TimerEvent() {
        // never true; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Compares padding by content with Arrays.equals, so two null paddings count as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TimerEvent that = (TimerEvent) o;

        if (type != that.type) return false;
        if (cmd != that.cmd) return false;
        return Arrays.equals(padding, that.padding);
    }

    /**
     * For example, type 1, cmd 2 and a null padding give (31*1+2)*31+0 = 1023.
     */
    @Override
    public int hashCode() {
        int result = type;
        result = 31 * result + cmd;
        result = 31 * result + Arrays.hashCode(padding);
        return result;
    }
}
