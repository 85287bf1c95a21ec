package com.nd.pptshell.event;

import com.nd.sdp.imapp.fix.Hack;

public class SendOpenThumbViewEvent {
    public boolean isOpenOrClose;

    /**
     * A single boolean carries both the open and close requests.
     */
    public SendOpenThumbViewEvent(boolean openOrClose) {
        this.isOpenOrClose = openOrClose;
        // never true; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
