package com.nd.pptshell.event;

import com.nd.sdp.imapp.fix.Hack;

/**
 * Holds no state; every instance carries identical information.
 */
public class UpdateCancelEvent {
    /*
    * 取消按钮事件
    * */

    public UpdateCancelEvent() {
        // never true; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
