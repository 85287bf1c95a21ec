/*
 * Has the same shape as CloseMutexToolsEvent but is a distinct class, so a handler matched on type
 * can tell the two apart.
 */
package com.nd.pptshell.event;

import com.nd.pptshell.command.Command;
import com.nd.sdp.imapp.fix.Hack;

public class CloseMutexToolsForQTEvent {
    public Command command;

    public CloseMutexToolsForQTEvent(Command command) {
        this.command = command;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
