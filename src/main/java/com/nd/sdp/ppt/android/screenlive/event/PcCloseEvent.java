/*
 * Fieldless marker object; a receiver can tell it apart only by its type.
 */
package com.nd.sdp.ppt.android.screenlive.event;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 断开连接成功事件
 */
public class PcCloseEvent {
    public PcCloseEvent() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
