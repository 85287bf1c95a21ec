/*
 * Unregister command with id 18: it sends no payload and parses the reply as a
 * ControllerUnRegisterResult.
 */
package com.nd.pptshell.socket.impl.googleprotobuf.command;

import android.support.annotation.Nullable;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.nd.ppt.dbroadcast.entity.ControllerUnRegisterModule.ControllerUnRegisterResult;
import com.nd.ppt.dbroadcast.entity.ProtocolModule;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 取消注册
 */
public class UnRegCommand
        extends AbsBaseCommand<ControllerUnRegisterResult> {
    public UnRegCommand() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected int getCommandId() {
        return 18;
    }

    @Override
    protected ByteString[] getData() {
        return null;
    }

    @Override
    @Nullable
    protected ControllerUnRegisterResult parseCommandResult(
            ByteString commandByte)
            throws InvalidProtocolBufferException {
        return ControllerUnRegisterResult.parseFrom(commandByte);
    }

    /**
     * The reply is parsed but not acted on, and every call returns null.
     */
    @Override
    protected byte[] onHandleCommand(ProtocolModule.CommonProtocol header,
            ControllerUnRegisterResult result) {
        return null;
    }
}
