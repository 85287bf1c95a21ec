/*
 * Handles heartbeat packets from the server, command id 0xff, by sending back an HRTAckCommand; it
 * has no payload of its own and parses none.
 */
package com.nd.pptshell.socket.impl.googleprotobuf.command;

import android.support.annotation.Nullable;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.nd.ppt.dbroadcast.entity.ProtocolModule;
import com.nd.pptshell.socket.TalkWithServer;
import com.nd.pptshell.util.Log;
import com.nd.sdp.imapp.fix.Hack;

public class HRTCommand extends AbsBaseCommand {

    private static final String Tag = "HRTCommand";

    public HRTCommand() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected int getCommandId() {
        return 0xff;
    }

    /**
     * 这里Controller去构造请求包，不实际使用。
     *
     * @return 返回空
     */
    @Override
    protected ByteString[] getData() {
        return null;
    }

    /**
     * 这里Controller去解析包内容，未定义
     *
     * @param commandByte 命令包字节数组
     * @return 直接返回空
     * @throws InvalidProtocolBufferException
     */
    @Override
    @Nullable
    protected Object parseCommandResult(ByteString commandByte) throws InvalidProtocolBufferException {
        return null;
    }

    /**
     * 收到服务端心跳包，发送心跳应答命令
     *
     * @param header  包头内容
     * @param content 解析后的命令内容
     * @return 直接返回空
     */
    @Override
    protected byte[] onHandleCommand(ProtocolModule.CommonProtocol header, Object content) {
        Log.i(Tag, "收到新协议V2服务端心跳");
        // The reply goes out through the TalkWithServer singleton instead of being returned, so
        // the null result tells CommandManager there are no reply bytes. content is always null
        // here because parseCommandResult returns null.
        HRTAckCommand hrtAckCommand = new HRTAckCommand();
        TalkWithServer.getInstance().sendOrder(hrtAckCommand);
        return null;
    }
}
