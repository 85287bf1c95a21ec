/*
 * Carries one open flag, so a single type serves both opening and closing.
 */
package com.nd.pptshell.event;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 激光笔开关的事件
 */
public class LaserOpenOrCloseEvent {
    public boolean isOpen;

    public LaserOpenOrCloseEvent(boolean open) {
        isOpen = open;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
