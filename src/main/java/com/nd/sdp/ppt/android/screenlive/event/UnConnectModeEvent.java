/*
 * Carries no data; a receiver acts on the mere arrival of this type.
 */
package com.nd.sdp.ppt.android.screenlive.event;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 进入已配对未连接模式事件，用于销毁 ConnectedView
 */
public class UnConnectModeEvent {
    public UnConnectModeEvent() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
