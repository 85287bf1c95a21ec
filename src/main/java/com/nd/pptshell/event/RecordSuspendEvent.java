package com.nd.pptshell.event;

import com.nd.sdp.imapp.fix.Hack;

public class RecordSuspendEvent {
    /**
     * 是否同时发送结束录屏命令到PC端
     */
    public boolean isSendPc = false;

    /**
     * isSendPc stays false unless a caller sets it after construction.
     */
    public RecordSuspendEvent() {
        // never true; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
