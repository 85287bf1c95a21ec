/*
 * Field-less marker event whose class is the only information it carries.
 */
package com.nd.pptshell.event;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 创建连接中的事件
 */
public class CreateLinkingEvent {
    public CreateLinkingEvent() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
