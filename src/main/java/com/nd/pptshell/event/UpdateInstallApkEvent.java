package com.nd.pptshell.event;

import com.nd.sdp.imapp.fix.Hack;

public class UpdateInstallApkEvent {
    public String path;

    /**
     * path is null until assigned; nothing checks it.
     */
    public UpdateInstallApkEvent() {
        // never true; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
