/*
 * Field-less marker event, so receivers act on its type alone when the control side starts
 * connecting.
 */
package com.nd.pptshell.event;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 控制端登陆开始连接的事件
 */
public class ControllLoginEvent {
    public ControllLoginEvent() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
