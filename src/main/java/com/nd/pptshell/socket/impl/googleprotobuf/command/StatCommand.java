/*
 * Command 0x50 for the controller's status. It sends no payload, so its request is a single
 * header-only packet, and a received packet is parsed into a ControllerStatus but otherwise
 * ignored.
 */
package com.nd.pptshell.socket.impl.googleprotobuf.command;

import android.support.annotation.Nullable;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.nd.ppt.dbroadcast.entity.ControllerStatusModule;
import com.nd.ppt.dbroadcast.entity.ProtocolModule;
import com.nd.sdp.imapp.fix.Hack;

public class StatCommand extends AbsBaseCommand<ControllerStatusModule.ControllerStatus> {

    public StatCommand() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected int getCommandId() {
        return 0x50;
    }

    @Override
    protected ByteString[] getData() {
        return null;
    }

    @Nullable
    @Override
    protected ControllerStatusModule.ControllerStatus parseCommandResult(ByteString commandByte) throws InvalidProtocolBufferException {
        // A malformed payload throws here and is caught by CommandManager.
        return ControllerStatusModule.ControllerStatus.parseFrom(commandByte);
    }

    @Override
    protected byte[] onHandleCommand(ProtocolModule.CommonProtocol header, ControllerStatusModule.ControllerStatus commandByte) {
        // Returning null means CommandManager sends no reply bytes for this command.
        return null;
    }

}
