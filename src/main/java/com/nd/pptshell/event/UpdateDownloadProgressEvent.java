package com.nd.pptshell.event;

import com.nd.sdp.imapp.fix.Hack;

public class UpdateDownloadProgressEvent {
    public int progress;

    /**
     * progress defaults to 0; no range is enforced on it.
     */
    public UpdateDownloadProgressEvent() {
        // never true; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
