/*
 * Carries a single hide flag, so one type covers both hiding and showing.
 */
package com.nd.pptshell.event;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 隐藏横屏工具的事件
 */
public class HideLandToolbarEvent {
    public boolean isHide;

    public HideLandToolbarEvent(boolean isHide) {
        this.isHide = isHide;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
