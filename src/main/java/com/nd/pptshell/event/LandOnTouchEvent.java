/*
 * Carries one touch-state flag, true when the button is down, as given to the constructor.
 */
package com.nd.pptshell.event;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 横屏翻页按钮触摸状态改变的事件
 */
public class LandOnTouchEvent {
    public boolean isDown;

    public LandOnTouchEvent(boolean isDown) {
        this.isDown = isDown;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
