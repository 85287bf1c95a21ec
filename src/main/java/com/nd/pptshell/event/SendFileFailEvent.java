package com.nd.pptshell.event;

import com.nd.sdp.imapp.fix.Hack;

public class SendFileFailEvent {
    public String fileName = "";

    /**
     * The empty-string default is overwritten, so a null name stays null.
     */
    public SendFileFailEvent(String name) {
        this.fileName = name;
        // never true; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
