/*
 * Receives the PC side's status as reported by the server, parsing commonData into a
 * PPTShellStatus and acting on its status code. Only code 1 changes anything, by dropping the
 * current connection; codes 2, 3 and 4 are just logged.
 */
package com.nd.pptshell.socket.impl.googleprotobuf.command;

import android.support.annotation.Nullable;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.nd.ppt.dbroadcast.entity.PPTShellStatusModule;
import com.nd.ppt.dbroadcast.entity.ProtocolModule;
import com.nd.pptshell.global.GlobalParams;
import com.nd.pptshell.util.Log;
import com.nd.sdp.imapp.fix.Hack;

public class PSTCommand extends AbsBaseCommand<PPTShellStatusModule.PPTShellStatus> {

    private static final String Tag = "PSTCommand";

    public PSTCommand() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected int getCommandId() {
        return 0x51;
    }

    /**
     * 这里Controller去构造请求包，未实现。
     *
     * @return 返回空数组
     */
    @Override
    protected ByteString[] getData() {
        // The base class treats an empty array like null, giving one header-only packet.
        return new ByteString[0];
    }

    /**
     * 这里Controller去解析包内容，解析含义见{@link PSTCommand#onHandleCommand(ProtocolModule.CommonProtocol, PPTShellStatusModule.PPTShellStatus)}
     *
     * @param commandByte 命令包字节数组
     * @return 通知内容
     * @throws InvalidProtocolBufferException
     */
    @Override
    @Nullable
    protected PPTShellStatusModule.PPTShellStatus parseCommandResult(ByteString commandByte) throws InvalidProtocolBufferException {
        // Malformed bytes throw InvalidProtocolBufferException, which CommandManager catches and
        // turns into a null reply.
        return PPTShellStatusModule.PPTShellStatus.parseFrom(commandByte);
    }

    /**
     * 服务器通知的PC端状态。
     *
     * @param header  包头内容
     * @param content 解析后的状态内容
     * @return 无需响应，返回空
     */
    @Override
    protected byte[] onHandleCommand(ProtocolModule.CommonProtocol header, PPTShellStatusModule.PPTShellStatus content) {
        // Status codes not listed fall through the switch with no log or action.
        switch (content.getStatusCode()) {
            case 2:
                Log.e(Tag, "收到新协议服务器发来的PC端状态: 已连接");
                break;
            case 1:
                Log.e(Tag, "收到新协议服务器发来的PC端状态: 未连接");
                //需要断开和服务器的连接
                GlobalParams.disconnectConnection(false);
                break;
            case 4:
                Log.e(Tag, "收到新协议服务器发来的PC端状态: 已注册");
                break;
            case 3:
                Log.e(Tag, "收到新协议服务器发来的PC端状态: 正在注册");
                break;
        }
        // No reply is sent for any status, so CommandManager returns null.
        return null;
    }
}
