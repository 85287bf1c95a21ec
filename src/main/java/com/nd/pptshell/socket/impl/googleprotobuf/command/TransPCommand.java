/*
 * Handles PPTShellTransfer messages from the PC. Each call first sends back an acknowledgement
 * carrying the received sequence id, then parses the inner TransferData, merges split packets into
 * one payload, and finally dispatches it. Split packets are collected in the multiPacket field
 * across calls, so a series is held between invocations, and handling is synchronized on the
 * instance. Non-protobuf payloads are returned as raw bytes. For protobuf payloads of the CS file
 * transfer function, download commands go to FileDownHelp, which picks an AbsDownFile subclass by
 * file type and starts the download.
 */
package com.nd.pptshell.socket.impl.googleprotobuf.command;

import android.support.annotation.Nullable;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.nd.ppt.dbroadcast.entity.PPTShellCSFileTransferModule.PPTShellCSFileDownload;
import com.nd.ppt.dbroadcast.entity.PPTShellCSFileTransferModule.PPTShellCSFileTransfer;
import com.nd.ppt.dbroadcast.entity.PPTShellCSFileTransferModule.PPTShellCSFileUpload;
import com.nd.ppt.dbroadcast.entity.PPTShellTransferModule.PPTShellTransfer;
import com.nd.ppt.dbroadcast.entity.PPTShellTransferModule.PPTShellTransferAck;
import com.nd.ppt.dbroadcast.entity.ProtocolModule;
import com.nd.ppt.dbroadcast.entity.TransferDataModule.TransferData;
import com.nd.pptshell.socket.TalkWithServer;
import com.nd.pptshell.socket.impl.googleprotobuf.bean.MultiPacket;
import com.nd.pptshell.socket.impl.googleprotobuf.transfile.AbsDownFile;
import com.nd.pptshell.socket.impl.googleprotobuf.transfile.AnswerContentFile;
import com.nd.pptshell.socket.impl.googleprotobuf.transfile.AnswerProgressIconFile;
import com.nd.pptshell.socket.impl.googleprotobuf.transfile.HDSlideFile;
import com.nd.pptshell.socket.impl.googleprotobuf.transfile.OtherFile;
import com.nd.pptshell.socket.impl.googleprotobuf.transfile.PPTFile;
import com.nd.pptshell.socket.impl.googleprotobuf.transfile.SlideFile;
import com.nd.pptshell.socket.impl.googleprotobuf.transfile.StudentIconFile;
import com.nd.pptshell.socket.impl.googleprotobuf.transfile.TransfersFile;
import com.nd.pptshell.util.ArrayUtils;
import com.nd.pptshell.util.Log;
import com.nd.sdp.imapp.fix.Hack;

/**
 * PC端传来的PPTShellTransfer数据处理类
 * <p>
 * 先回复ack, 再合并分包, 最后处理数据:
 * 非protobuf数据直接返回其字节, CS文件传输数据则开始下载
 */
public class TransPCommand
        extends AbsBaseCommand<PPTShellTransfer> {
    private static final String Tag = "TransPCommand";

    /**
     * Packets of the series being assembled, or null when no series is open. It is set when packet
     * index 1 arrives and cleared when the series completes, has gaps, or meets a CRC mismatch.
     */
    private MultiPacket multiPacket;
    /**
     * The helper holds no state and creates a fresh downloader for every request.
     */
    private FileDownHelp mFileDownHelp = new FileDownHelp();

    public TransPCommand() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected int getCommandId() {
        return -2147483599;
    }

    @Override
    protected ByteString[] getData() {
        // This is the payload used when an instance is sent as the acknowledgement: a
        // PPTShellTransferAck with error code 1. The ack built in onHandleCommand relies on it,
        // because that subclass only overrides the sequence id.
        PPTShellTransferAck.Builder ackBuilder
                = PPTShellTransferAck.newBuilder();
        ackBuilder.setErrorCode(1);
        return new ByteString[] {ackBuilder.build().toByteString()};
    }

    @Override
    @Nullable
    protected PPTShellTransfer parseCommandResult(ByteString commandByte)
            throws InvalidProtocolBufferException {
        return PPTShellTransfer.parseFrom(commandByte);
    }

    @Override
    protected synchronized byte[] onHandleCommand(
            final ProtocolModule.CommonProtocol header,
            PPTShellTransfer result) {

        // An anonymous subclass is sent so the ack echoes the incoming header's seq id. The ack
        // goes out before parsing, so even a payload that fails to parse below is acknowledged.
        AbsBaseCommand<PPTShellTransfer> ackCommand = new TransPCommand() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public int getSeqId() {
                return header.getCommHeader().getSeqId();
            }
        };
        //告诉PC端数据已经收到
        TalkWithServer.getInstance().sendOrder(ackCommand);

        TransferData transferData;
        try {
            transferData = TransferData.parseFrom(result.getPPTShellData());
        } catch (InvalidProtocolBufferException e) {
            Log.e(Tag, "收到PC端传来的的新协议V2中TransferData解析出错", e);
            // A malformed inner payload yields null and leaves any partly assembled series
            // untouched.
            return null;
        }

        /**
         * 若发现有分包情况则进行分包合并
         */
        if (transferData.hasPacketCount() && transferData.getPacketCount() != 1) {
            Log.i(Tag, "有分包情况 " + transferData.getPacketIndex());

            // Index 1 always opens a new series and replaces any unfinished one, so the earlier
            // packets are lost.
            if (transferData.getPacketIndex() == 1) {

                if (multiPacket != null) {
                    Log.e(Tag, "前面的一系列分包没有接收完. 就开始接收新系列分包, " +
                            "前面系列分包的crc是" + multiPacket.getDataCrc());
                }

                multiPacket = new MultiPacket(transferData.getTransferData(), transferData.getDataCRC(),
                        transferData.getPacketCount(), transferData.getPacketIndex(), transferData.getTimeStamp());
            } else {
                // A later packet that arrives with no open series cannot be placed, so it is
                // dropped.
                if (multiPacket == null) {
                    Log.e(Tag, " 第一包丢失, 直接收到第二包, 包的crc是"
                            + transferData.getDataCRC());
                    return null;
                }

                // The CRC of the whole payload ties packets to their series, and a mismatch means
                // two series are mixed. Both are thrown away. Further packets of the new series
                // then hit the null check above until a new index 1 arrives.
                if (transferData.getDataCRC() != multiPacket.getDataCrc()) {
                    Log.e(Tag, "第一包丢失,且前面系列分包的后面几个包也丢失. 前面系列分包的CRC是"
                            + multiPacket.getDataCrc() + ", 后面系列分包的CRC是" + transferData.getDataCRC());

                    //丢弃前面系列分包
                    multiPacket = null;
                    //丢弃后面系列分包
                    return null;
                } else {
                    multiPacket.putPacket(transferData.getPacketIndex(),
                            transferData.getTransferData());
                }
            }

            // 没有收到最后一个包，便继续收包
            if (multiPacket.getPacketIndex() != multiPacket.getPacketCount()) {
                return null;
            }

            // 判断是否有数据为空
            if (!ArrayUtils.isAllFilled(multiPacket.getPackets())) {
                Log.e(Tag, "已经接收到系列分包的最后一个分包. 但是有漏掉分包,CRC是"
                        + multiPacket.getDataCrc());

                multiPacket = null;
                return null;
            }

            ByteString allByteString = ByteString.EMPTY;
            for (ByteString byteString : multiPacket.getPackets()) {
                allByteString = allByteString.concat(byteString);
            }

            PPTShellTransfer.Builder phaseOrderBuilder =
                    PPTShellTransfer.newBuilder();

            phaseOrderBuilder.setEncrypt(result.getEncrypt());

            // The merged TransferData is marked as a single packet (count 1, index 1) and keeps
            // the series CRC and timestamp. Its proto flag and type come from the last packet
            // received.
            TransferData.Builder pptShellDataBuilder =
                    TransferData.newBuilder();
            pptShellDataBuilder.setDataCRC(multiPacket.getDataCrc());
            pptShellDataBuilder.setTimeStamp(multiPacket.getTimestamp());
            pptShellDataBuilder.setPacketCount(1);
            pptShellDataBuilder.setPacketIndex(1);
            pptShellDataBuilder.setIsProtoData(transferData.getIsProtoData());
            pptShellDataBuilder
                    .setProtoDataType(transferData.getProtoDataType());

            pptShellDataBuilder.setTransferData(allByteString);

            transferData = pptShellDataBuilder.build();
            phaseOrderBuilder.setPPTShellData(transferData.toByteString());
            phaseOrderBuilder.build();
            // Clearing the field lets the next index-1 packet start a series without the
            // unfinished-series warning.
            multiPacket = null;
        }

        byte[] bytes = null;
        //0: 非protobuf数据, 直接返回原始字节
        if (transferData.getIsProtoData() == 0) {
            bytes = transferData.getTransferData().toByteArray();
        } else {
            int functionCommand = transferData.getProtoDataType();
            //新协议V2 CS文件传输功能号
            if (functionCommand == AbsDownFile.ProtoFunctionCommand.PFC_CSFT.value) {

                try {
                    PPTShellCSFileTransfer csFileTransfer = PPTShellCSFileTransfer.parseFrom(transferData.getTransferData());
                    if (csFileTransfer != null) {
                        Log.i(Tag, "包在protobuf里面的protobuf:\n" + csFileTransfer.toString());

                        int command = csFileTransfer.getCommandId();
                        // A download command carries a PPTShellCSFileDownload in protoData and
                        // starts a download at once.
                        if (command == AbsDownFile.CSProtoCommandGroup.CS_PCG_DOWNLOAD.value) { //文件下载命令号
                            PPTShellCSFileDownload downloadFile = PPTShellCSFileDownload.parseFrom(csFileTransfer.getProtoData());
                            mFileDownHelp.onStartDownload(downloadFile);
                        } else if (command == AbsDownFile.CSProtoCommandGroup.CS_PCG_UPLOAD.value) { //文件上传命令号
                            PPTShellCSFileUpload.parseFrom(csFileTransfer.getProtoData());
                        }
                    }
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                }

            }

        }
        return bytes;
    }

    /**
     * Maps a download request's file type to the AbsDownFile subclass that decides where the file
     * is saved and who is notified.
     */
    class FileDownHelp {
        FileDownHelp() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        /**
         * A new downloader is created per request, so its savePath and progress state belong to
         * that download alone. Any type not listed, such as FILE_TYPE_IMAGE, falls to OtherFile.
         */
        public void onStartDownload(PPTShellCSFileDownload bean) {
            if (bean.getFileType() == AbsDownFile.FILE_TYPE_SLIDE) {//幻灯片文件
                new SlideFile().autoDownloadFile(bean);
            } else if (bean.getFileType() == AbsDownFile.FILE_TYPE_HD_SLIDE) {//高清版幻灯片文件
                new HDSlideFile().autoDownloadFile(bean);
            } else if (bean.getFileType() == AbsDownFile.FILE_TYPE_STUDENT_ICON) {//学生头像文件
                new StudentIconFile().autoDownloadFile(bean);
            } else if (bean.getFileType() == AbsDownFile.FILE_TYPE_ANWSER_PROCESS_ICON) {//学生答题过程中头像文件
                new AnswerProgressIconFile().autoDownloadFile(bean);
            } else if (bean.getFileType() == AbsDownFile.FILE_TYPE_ANWSER_PROCESS_CONTENT) {// 学生答题过程中内容信息文件
                new AnswerContentFile().autoDownloadFile(bean);
            } else if (bean.getFileType() == AbsDownFile.FILE_TYPE_PPT_FILE) {//PPT文件
                new PPTFile().autoDownloadFile(bean);
            } else if (bean.getFileType() == AbsDownFile.FILE_TYPE_COMMON_FILE) {//通用文件类型
                new TransfersFile().autoDownloadFile(bean);
            } else {
                new OtherFile().autoDownloadFile(bean);
            }
        }

    }

}
