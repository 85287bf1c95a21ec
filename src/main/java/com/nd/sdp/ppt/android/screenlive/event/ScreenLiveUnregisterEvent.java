/*
 * Marker with no state; handling code distinguishes it solely by its class.
 */
package com.nd.sdp.ppt.android.screenlive.event;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 取反注册 EventBus 事件
 */
public class ScreenLiveUnregisterEvent {
    public ScreenLiveUnregisterEvent() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
