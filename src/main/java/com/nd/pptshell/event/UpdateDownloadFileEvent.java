package com.nd.pptshell.event;

import com.nd.pptshell.slidemenu.update.UpdateInfo;
import com.nd.sdp.imapp.fix.Hack;

public class UpdateDownloadFileEvent {
    public UpdateInfo bean;

    /**
     * bean stays null unless the caller sets it afterwards.
     */
    public UpdateDownloadFileEvent() {
        // never true; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
