/*
 * Reply to a server heartbeat, sent by HRTCommand; it carries no payload, so it is built as a
 * single header-only packet.
 */
package com.nd.pptshell.socket.impl.googleprotobuf.command;

import android.support.annotation.Nullable;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.nd.ppt.dbroadcast.entity.ProtocolModule;
import com.nd.sdp.imapp.fix.Hack;

public class HRTAckCommand extends AbsBaseCommand {

    public HRTAckCommand() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected int getCommandId() {
        return 0x100000ff;
    }

    @Override
    protected ByteString[] getData() {
        return null;
    }

    @Nullable
    @Override
    protected Object parseCommandResult(ByteString commandByte) throws InvalidProtocolBufferException {
        return null;
    }

    @Override
    protected byte[] onHandleCommand(ProtocolModule.CommonProtocol header, Object commandByte) {
        // If a packet with this id is received, CommandManager returns this empty array rather
        // than null.
        return new byte[0];
    }

}
