/*
 * Carries a single long task id for the transfer to cancel, stored as passed.
 */
package com.nd.pptshell.event;

import com.nd.sdp.imapp.fix.Hack;

public class FileTransferCancelEvent {

    public long taskId;

    public FileTransferCancelEvent(long taskId) {
        this.taskId = taskId;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
