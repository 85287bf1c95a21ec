/*
 * Field-less marker event whose class is its whole payload.
 */
package com.nd.pptshell.event;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 跳转扫描页面的事件
 */
public class GoToScanActEvent {
    public GoToScanActEvent() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
