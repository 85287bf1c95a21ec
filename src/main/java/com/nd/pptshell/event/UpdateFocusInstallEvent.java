package com.nd.pptshell.event;

import com.nd.pptshell.slidemenu.update.UpdateInfo;
import com.nd.sdp.imapp.fix.Hack;

public class UpdateFocusInstallEvent {
    public UpdateInfo bean;

    /**
     * bean is unset at construction; receivers may see null.
     */
    public UpdateFocusInstallEvent() {
        // never true; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
