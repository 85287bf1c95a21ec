/*
 * Base for one protocol command. Subclasses supply the command id and payload chunks for sending,
 * and parse and handle the payload when a packet with their id arrives. getRequestPackage builds
 * one CommonProtocol message per chunk, each with the same common and PPT headers, and prefixes
 * each with its byte length. On receipt, CommandManager calls parseCommandResult on commonData and
 * passes the result to onHandleCommand, whose return value is the reply bytes.
 */
package com.nd.pptshell.socket.impl.googleprotobuf.command;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.nd.ppt.dbroadcast.entity.ProtocolModule;
import com.nd.pptshell.global.GlobalParams;
import com.nd.pptshell.socket.ConnectionType;
import com.nd.pptshell.socket.IMsgHeader;
import com.nd.pptshell.socket.UCDefaultUtils;
import com.nd.pptshell.socket.impl.googleprotobuf.ProtoConstants;
import com.nd.pptshell.util.ConstantUtils;
import com.nd.sdp.imapp.fix.Hack;

public abstract class AbsBaseCommand<T> implements IMsgHeader {

    public AbsBaseCommand() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Goes into the common header of every outgoing packet of this command.
     */
    protected abstract int getCommandId();

    /**
     * Each element becomes the commonData of its own packet; null or an empty array yields a
     * single packet that carries headers only.
     */
    protected abstract ByteString[] getData();

    /**
     * @param commandByte 命令包字节数组
     * @return 解析出的命令内容，交给{@link AbsBaseCommand#onHandleCommand(ProtocolModule.CommonProtocol, Object)}处理
     * @throws InvalidProtocolBufferException
     */
    @Nullable
    protected abstract T parseCommandResult(ByteString commandByte) throws InvalidProtocolBufferException;

    /**
     * 收到包头命令字，和处理包头之后的命令内容(T)
     *
     * @param header      包头内容
     * @param commandByte 解析后的命令内容
     * @return 收到命令后的响应包字节数组
     */
    protected abstract byte[] onHandleCommand(ProtocolModule.CommonProtocol header, T commandByte);

    @Override
    public byte[][] getRequestPackage() {
        byte[][] datas = __buildControllerMessage();
        byte[][] wrapDatas = new byte[datas.length][];
        for (int i = 0; i < datas.length; i++) {
            byte[] data = datas[i];
            int dataLen = data.length;
            // Each packet is framed as a 4-byte big-endian length followed by the message; for a
            // 300-byte message the prefix is 00 00 01 2C.
            byte[] wrapData = new byte[4 + dataLen];
            wrapData[0] = (byte) (dataLen >> 24);
            wrapData[1] = (byte) (dataLen >> 16);
            wrapData[2] = (byte) (dataLen >> 8);
            wrapData[3] = (byte) dataLen;
            System.arraycopy(data, 0, wrapData, 4, data.length);
            wrapDatas[i] = wrapData;
        }
        return wrapDatas;
    }

    public int getSeqId() {
        return ProtoConstants.getSeqId();
    }

    /**
     * 构造控制器消息
     *
     * @return 单一的命令包只有一个数组，多个数据包则是多个数组
     */
    private byte[][] __buildControllerMessage() {
        ProtocolModule.CommonProtocol.CommonHeader.Builder commBuilder = ProtocolModule.CommonProtocol.CommonHeader.newBuilder();
        commBuilder.setCommandId(getCommandId());
        // getSeqId is called once per build, so every chunk of a multi-packet command carries the
        // same sequence id.
        commBuilder.setSeqId(getSeqId());
        commBuilder.setVersion(1);  // 协议版本
        commBuilder.setBizType(0);

        ProtocolModule.CommonProtocol.PPTCommonHeader.Builder pptBuilder = ProtocolModule.CommonProtocol.PPTCommonHeader.newBuilder();
        pptBuilder.setPPTShellType(2);
        pptBuilder.setControllerType(3);
        boolean isInternet = GlobalParams.getConnectionType() == ConnectionType.INTERNET;
        // On an internet connection both ids derive from PC_ID_V2; otherwise the numeric PC_ID and
        // DEVICE_ID are turned into strings.
        String ppt = isInternet ? ConstantUtils.PC_ID_V2 : ConstantUtils.PC_ID + "";
        String controller = isInternet ? UCDefaultUtils.getControllerId(ConstantUtils.PC_ID_V2) : ConstantUtils.DEVICE_ID + "";

        // TextUtils.isEmpty also covers null, so a missing id is sent as an empty string instead
        // of reaching the protobuf setter as null.
        pptBuilder.setPPTShellId(TextUtils.isEmpty(ppt) ? "" : ppt);
        pptBuilder.setControllerId(TextUtils.isEmpty(controller) ? "" : controller);

        ProtocolModule.CommonProtocol.Builder protoBuilder = ProtocolModule.CommonProtocol.newBuilder();
        protoBuilder.setCommHeader(commBuilder);
        protoBuilder.setPPTHeader(pptBuilder);

        byte[][] byteArrays;
        ByteString[] data = getData();
        if (data == null || data.length == 0) {
            byteArrays = new byte[1][];
            byteArrays[0] = protoBuilder.build().toByteArray();
        } else {
            byteArrays = new byte[data.length][];
            for (int i = 0; i < data.length; i++) {
                // The builder is reused: setCommonData replaces the previous chunk, so each built
                // message holds exactly one chunk with identical headers.
                protoBuilder.setCommonData(data[i]);
                byteArrays[i] = protoBuilder.build().toByteArray();
            }
        }
        return byteArrays;
    }
}
