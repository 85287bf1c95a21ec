/*
 * Carries a single Command reference, which the constructor stores unchecked, so it may be null.
 */
package com.nd.pptshell.event;

import com.nd.pptshell.command.Command;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 执行命令的事件
 */
public class ExecuteCommandEvent {
    public Command command;

    public ExecuteCommandEvent(Command cmd) {
        command = cmd;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
