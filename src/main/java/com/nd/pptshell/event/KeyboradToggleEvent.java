/*
 * Carries an open flag, which the no-argument constructor leaves at its default of false.
 */
package com.nd.pptshell.event;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 开键盘的事件
 */
public class KeyboradToggleEvent {
    public boolean isOpen;

    public KeyboradToggleEvent(boolean isOpen) {
        this.isOpen = isOpen;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public KeyboradToggleEvent() {
    }
}
