/*
 * Sends data from the controller to the PC through the server, command id 0x30, and reads the
 * server's acknowledgement. Each given byte array becomes one TransferData chunk wrapped in a
 * ControllerTransfer, and the base class turns each into its own packet. With more than one chunk,
 * every chunk also carries a CRC, the chunk count and a timestamp alongside its 1-based index.
 */
package com.nd.pptshell.socket.impl.googleprotobuf.command;

import android.support.annotation.Nullable;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.nd.ppt.dbroadcast.entity.ControllerTransferModule;
import com.nd.ppt.dbroadcast.entity.ProtocolModule;
import com.nd.ppt.dbroadcast.entity.TransferDataModule;
import com.nd.pptshell.socket.IMsgHeader;
import com.nd.pptshell.util.CrcUtils;
import com.nd.pptshell.util.Log;
import com.nd.sdp.imapp.fix.Hack;

public class TransMCommand extends AbsBaseCommand<ControllerTransferModule.ControllerTransferAck> {

    private static final String Tag = "TransMCommand";
    private byte[][] bytes;
    private int protoType;
    /**
     * isProto selects the proto flag and protoType in getData; only the two-argument constructor
     * sets it.
     */
    private boolean isProto;

    public TransMCommand() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public TransMCommand(int protoType, byte[][] transData) {
        this.isProto = true;
        this.protoType = protoType;
        this.bytes = transData;
    }

    public TransMCommand(byte[][] bytes) {
        this.isProto = false;
        this.bytes = bytes;
    }


    @Override
    protected int getCommandId() {
        return 0x30;
    }

    @Override
    protected ByteString[] getData() {
        ControllerTransferModule.ControllerTransfer.Builder builder = ControllerTransferModule.ControllerTransfer.newBuilder();
        builder.setEncrypt(1);

        TransferDataModule.TransferData.Builder controllerDataBuilder = TransferDataModule.TransferData.newBuilder();
        // 标识TransferData包含的数据是否为proto数据，以及proto数据类型
        if (isProto) {
            controllerDataBuilder.setIsProtoData(1);
            controllerDataBuilder.setProtoDataType(protoType);
        }

        // 多包时设置dataCRC、packetCount和时间戳，单包无需设置
        if (bytes.length > 1) {
            Long time = System.currentTimeMillis();
            byte[][] nios = new byte[bytes.length + 1][];
            System.arraycopy(bytes, 0, nios, 0, bytes.length);
            nios[bytes.length] = time.toString().getBytes();
            int dataCrc = (int) CrcUtils.checksumbuf(nios);
            controllerDataBuilder.setDataCRC(dataCrc);
            controllerDataBuilder.setPacketCount(bytes.length);
            controllerDataBuilder.setTimeStamp(time);
        }

        // An empty array gives no chunks, which the base class treats as no data, sending one
        // header-only packet.
        ByteString[] bytesParam = new ByteString[bytes.length];
        // Both builders are reused, so every chunk shares the flags, CRC, count and timestamp set
        // above and differs only in its data and its index, which runs from 1 to n.
        for (int i = 0; i < bytes.length; i++) {
            ByteString stringTemp = ByteString.copyFrom(bytes[i]);
            controllerDataBuilder.setTransferData(stringTemp);
            controllerDataBuilder.setPacketIndex(i + 1);
            builder.setControllerData(controllerDataBuilder.build().toByteString());
            bytesParam[i] = builder.build().toByteString();
        }
        return bytesParam;
    }

    @Nullable
    @Override
    protected ControllerTransferModule.ControllerTransferAck parseCommandResult(ByteString commandByte) throws InvalidProtocolBufferException {
        return ControllerTransferModule.ControllerTransferAck.parseFrom(commandByte);
    }

    /**
     * 服务器转发手机向PC请求命令的响应结果
     *
     * @param header  包头内容
     * @param content 解析后的响应内容
     * @return 无需响应，返回空
     */
    @Override
    protected byte[] onHandleCommand(ProtocolModule.CommonProtocol header, ControllerTransferModule.ControllerTransferAck content) {
        final int errorCode = content.getErrorCode();
        // An error code other than 1 only logs the server's timeout message; nothing is returned
        // in any case.
        if (errorCode != 1) {
            String timeOutOfAckMessage = content.getTimeOutOfAckMessage();
            Log.i(Tag, "服务器转发手机给PC的命令时，未收到PC端ACK，" + timeOutOfAckMessage);
        }
        return null;
    }

    /**
     * Abstract base for messages that act as a request header and also report a proto data type
     * through getProtoType.
     */
    public static abstract class SimpleProto implements IMsgHeader, ProtoInterface {

        public SimpleProto() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    public interface ProtoInterface {

        int getProtoType();

    }
}
