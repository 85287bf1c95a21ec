package com.nd.pptshell.event;

import com.nd.sdp.imapp.fix.Hack;

public class TransferPPTUploadSuccessEvent {
    public String fileName = "";

    /**
     * The empty default is replaced by name, so null passes through.
     */
    public TransferPPTUploadSuccessEvent(String name) {
        this.fileName = name;
        // never true; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
