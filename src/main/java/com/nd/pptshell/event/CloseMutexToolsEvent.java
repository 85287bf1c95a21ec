/*
 * Carries one Command reference, which the constructor stores as given, null included, for whoever
 * handles closing the mutually exclusive tools.
 */
package com.nd.pptshell.event;

import com.nd.pptshell.command.Command;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 关闭互斥工具的事件
 */
public class CloseMutexToolsEvent {
    public Command command;

    public CloseMutexToolsEvent(Command command) {
        this.command = command;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
