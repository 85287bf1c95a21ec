package com.nd.pptshell.event;

import com.nd.sdp.imapp.fix.Hack;

public class SendFileEvent {
    public boolean start;

    /**
     * start is always taken from the caller; no default applies here.
     */
    public SendFileEvent(boolean start) {
        this.start = start;
        // never true; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
