/*
 * Carries a single int count, stored as passed with no range check, so negative values pass
 * through unchanged.
 */
package com.nd.pptshell.event;

import com.nd.sdp.imapp.fix.Hack;

public class FileDownloadCountEvent {
    public int count;

    public FileDownloadCountEvent(int count) {
        this.count = count;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
