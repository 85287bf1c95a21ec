/*
 * Routes incoming packets to registered commands by the command id in their common header, and
 * returns whatever reply bytes that command produces.
 */
package com.nd.pptshell.socket.impl.googleprotobuf.command;

import android.support.v4.util.SparseArrayCompat;
import android.util.Log;

import com.google.protobuf.InvalidProtocolBufferException;
import com.nd.ppt.dbroadcast.entity.ProtocolModule;
import com.nd.sdp.imapp.fix.Hack;

/**
 * <p>
 * 命令管理，每个命令内容的提取和对命令的处理
 *
 */
public class CommandManager {

    /**
     * Keyed by command id; registering the same id again replaces the earlier command.
     */
    SparseArrayCompat<AbsBaseCommand> mCommands = new SparseArrayCompat<>();

    public CommandManager() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void registerCommand(int commandId, AbsBaseCommand command) {
        mCommands.put(commandId, command);
    }

    /**
     * 解析收到的命令包，并交给对应的命令处理
     *
     * @param commandPackage 包数据
     * @return 命令处理后的响应数据，未知命令或解析失败时为空
     */
    public byte[] onHandleAndDispatch(byte[] commandPackage) {
        byte[] ackBytes = null;
        try {
            // The whole package is parsed as a CommonProtocol, then the matching command parses
            // its commonData and handles it; the raw type passes the parsed Object on unchecked.
            ProtocolModule.CommonProtocol header = parseCommandHeader(commandPackage);
            int commandId = header.getCommHeader().getCommandId();
            AbsBaseCommand command = mCommands.get(commandId);
            if (command == null) {
                Log.w("CommandManager", "未知命令:" + commandId);
                return null;
            }

            Object content = command.parseCommandResult(header.getCommonData());
            ackBytes = command.onHandleCommand(header, content);
            return ackBytes;
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        return ackBytes;
    }

    private ProtocolModule.CommonProtocol parseCommandHeader(byte[] commandPackage) throws InvalidProtocolBufferException {
        return ProtocolModule.CommonProtocol.parseFrom(commandPackage);
    }
}
