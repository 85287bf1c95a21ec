package com.nd.pptshell.event;

import com.nd.sdp.imapp.fix.Hack;

/**
 * Carries no data; receivers react to the event type alone.
 */
public class RecordOpenEvent {//跟软件远程控制录屏的开始
    public RecordOpenEvent() {
        // never true; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
