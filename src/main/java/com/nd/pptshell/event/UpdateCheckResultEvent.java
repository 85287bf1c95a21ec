package com.nd.pptshell.event;

import com.nd.pptshell.slidemenu.update.UpdateInfo;
import com.nd.sdp.imapp.fix.Hack;

public class UpdateCheckResultEvent {
    public UpdateInfo bean;

    /**
     * bean starts null and must be assigned after construction.
     */
    public UpdateCheckResultEvent() {
        // never true; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
