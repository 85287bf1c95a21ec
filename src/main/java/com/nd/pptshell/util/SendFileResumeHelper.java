/*
 * Sends a local file over a socket helper with resume support, one worker thread per send. Each
 * send starts a SendRunnable, registered in sThreadMap by full path, which computes the file's CRC
 * and records a TransFileEntry in sSendFileEntryMap under that CRC. It then sends a start order, a
 * run of data orders read by RandomAccessFile from an optional offset, and an end order.
 * stopSendFileToPc cancels by setting the worker's stop flag and sending a cancel order, or sends
 * a cancel directly when no worker is registered. The worker also checks the shared
 * ConstantUtils.isFileCanRead flag on every chunk, and an optional FileTransferListener receives
 * progress, fail, cancel and complete callbacks.
 */
package com.nd.pptshell.util;

import com.nd.pptshell.bean.TransFileEntry;
import com.nd.pptshell.event.SendFileFailEvent;
import com.nd.pptshell.order.PPTShellMajorOrder;
import com.nd.pptshell.order.PPTShellTransferFileResumeOrder;
import com.nd.pptshell.socket.ISocketHelper;
import com.nd.pptshell.socket.MsgHeader;
import com.nd.pptshell.socket.TalkWithServer;
import com.nd.sdp.imapp.fix.Hack;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * 断点续传协助类，发送侧.
 */
public class SendFileResumeHelper {
    private static final String Tag = SendFileResumeHelper.class.getSimpleName();
    /**
     * Keyed by file CRC and shared by worker threads and callers; every access in this class locks
     * on the map itself. Entries are added in run and removed by sendCancelOrder or
     * delTransFileEntry.
     */
    public static HashMap<Long, TransFileEntry> sSendFileEntryMap = new HashMap<Long, TransFileEntry>();

    public SendFileResumeHelper() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Returns null when no send with that CRC is registered.
     */
    public static TransFileEntry getTransFileEntry(long crc) {
        synchronized (sSendFileEntryMap) {
            return sSendFileEntryMap.get(crc);
        }
    }

    public static void delTransFileEntry(long crc) {
        synchronized (sSendFileEntryMap) {
            sSendFileEntryMap.remove(crc);
        }
    }

    /**
     * A worker thread that announces one file, streams it in chunks from breakPointPos, then sends
     * the end order unless stopped or failed.
     */
    private static class SendRunnable extends Thread {
        ISocketHelper socketHelper;
        String fullPathFile;
        boolean showProgress;
        String fileName;
        long fileSize;
        /**
         * Byte offset to resume from; 0 sends the whole file from its start.
         */
        long breakPointPos = 0;
        long crc;
        /**
         * Volatile because stopSend runs on the caller's thread while run reads the flag on the
         * worker thread.
         */
        volatile boolean stop = false;
        FileTransferListener listener;

        public SendRunnable(ISocketHelper socketHelper, boolean showProgress, String fullPathFile, String fileName,
                            long fileSize) {
            if (fullPathFile != null) {
                this.setName(fullPathFile);
            }
            this.socketHelper = socketHelper;
            this.fullPathFile = fullPathFile;
            // A null fileName takes the last path segment, so "/sdcard/a.ppt" gives "a.ppt"; if
            // both are null, fileName stays null and run fails at its null-path check.
            this.fileName = (fileName == null && fullPathFile != null) ? new File(fullPathFile).getName() : fileName;
            this.fileSize = fileSize;
            Log.i("SendRunnable", "getSize:" + this.fileSize);
            this.showProgress = showProgress;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public SendRunnable(ISocketHelper socketHelper, boolean showProgress, String fullPathFile, String fileName,
                            long fileSize, long breakPointPos, FileTransferListener listener) {
            this(socketHelper, showProgress, fullPathFile, fileName, fileSize);
            this.breakPointPos = breakPointPos;
            this.listener = listener;
            // Setting the shared flag to true lets this resumed send run even after the flag was
            // cleared; the short constructor leaves the flag unchanged.
            ConstantUtils.isFileCanRead = true;
        }

        @Override
        public void run() {
            // The listener receives a NullPointerException instance as the failure, and unlike the
            // CRC and I/O failures no SendFileFailEvent is posted here.
            if (socketHelper == null || this.fullPathFile == null) {
                Log.i(Tag, "发送文件路径为空");
                if (listener != null) {
                    listener.onFail(new NullPointerException("发送文件路径为空"));
                }
                return;
            }

            try {
                // If reading fails, the transfer is reported as failed and nothing is sent.
                crc = CrcUtils.checksumBufferedInputStream(this.fullPathFile);
            } catch (IOException e) {
                Log.w(Tag, "计算文件crc失败：" + this.fullPathFile);
                e.printStackTrace();
                EventBus.getDefault().post(new SendFileFailEvent(fileName));
                if (listener != null) {
                    listener.onFail(e);
                }
                return;
            }

            TransFileEntry transFileEntry = new TransFileEntry();
            if (null == fileName) {
                transFileEntry.fileName = new File(this.fullPathFile).getName();
            } else {
                transFileEntry.fileName = fileName;
            }
            transFileEntry.filePath = this.fullPathFile;
            transFileEntry.filelength = this.fileSize;
            transFileEntry.crc = this.crc;
            transFileEntry.fileProgress = 0;
            transFileEntry.title = "发送文件";
            transFileEntry.showProgress = this.showProgress;
            // The type comes from fileName, which holds the name derived from the path when none
            // was given.
            transFileEntry.fileType = FileUtils.getFileType(fileName == null ? "" : fileName.toLowerCase(Locale.getDefault()));

            // The map is keyed by crc, so two files with the same content share one entry, and the
            // later one replaces the earlier.
            synchronized (sSendFileEntryMap) {
                sSendFileEntryMap.put(this.crc, transFileEntry);
            }
            // 通知服务开始发送文件
            sendBeginOrder(socketHelper, this.fileName, fileSize, this.crc, transFileEntry.fileType, breakPointPos, this.fullPathFile);

            // 开始传输
            byte[] theData = new byte[MsgHeader.getMaxSendPackageSize() - 12 - 8];
            // Computed once per file; only its first 4 bytes are copied into each chunk.
            byte[] crcByte = ByteUtil.long2Byte(this.crc);
            RandomAccessFile raf = null;// 定义RandomAccessFile变量raf.
            long sum = 0;
            boolean failed = false;
            try {
                raf = new RandomAccessFile(this.fullPathFile, "r");
                // sum starts at the offset so chunk offsets and progress both count the skipped
                // bytes; resuming at 4096 stamps the first chunk with 4096.
                if (breakPointPos > 0) {
                    raf.seek(breakPointPos); // 跳到breakPointPos处开始发送文件
                    sum = breakPointPos;
                }
                // 读取文件
                int number;
                // The read happens before stop and isFileCanRead are checked, so on a stop the
                // chunk just read is dropped unsent; -1 means end of file.
                while ((number = raf.read(theData, 0, theData.length)) != -1 && !stop && ConstantUtils.isFileCanRead) {
                    // 数据协议首部 crc(4byte) + startPos(4byte) + data
                    byte[] startPosByte = ByteUtil.long2Byte(sum);
                    // A fresh array sized to the bytes actually read, so a short final read sends
                    // no stale tail left in theData.
                    byte[] theSendData = new byte[number + 8];
                    System.arraycopy(crcByte, 0, theSendData, 0, 4);
                    System.arraycopy(startPosByte, 0, theSendData, 4, 4);
                    System.arraycopy(theData, 0, theSendData, 8, number);
                    // 发送文件内容
                    sendFileContent(socketHelper, fileName, theSendData);
                    sum += number;
                    if (listener != null) {
                        // With fileSize 1000 and sum 250 this reports 25; with fileSize 0 the
                        // float division gives infinity, which the int cast turns into
                        // Integer.MAX_VALUE.
                        listener.onProgress((int) (((float) sum / fileSize) * 100));
                    }
                    Log.i(Tag, "传输中" + this.getId() + ", sum: " + sum + " fullPathFile: " + this.fullPathFile + " fileSize:" + fileSize);
                }
            } catch (IOException e) {
                e.printStackTrace();
                Log.e(Tag, "传输失败.", e);
                failed = true;
                // Unlike a stop, an I/O failure both posts a SendFileFailEvent and calls onFail.
                EventBus.getDefault().post(new SendFileFailEvent(fileName));
                if (listener != null) {
                    listener.onFail(e);
                }
            } finally {
                if (null != raf) {
                    try {
                        raf.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            // This is also reached after an IOException or after isFileCanRead turned false. Stop,
            // a failure or a cleared isFileCanRead suppresses the end order and complete().
            if (!stop && !failed && ConstantUtils.isFileCanRead) {
                //传输完成
                sendEndOrder(socketHelper, this.crc);
                Log.i("SendFileResumeHelper", "文件传输结束");
                if (listener != null) {
                    listener.complete(transFileEntry);
                }
            }
        }

        /**
         * Runs on the caller's thread, so the worker sees the flag only at its next loop check;
         * crc is still 0 if this is called before run has computed it.
         */
        public void stopSend() {
            stop = true;
            // 通知服务停止发送
            sendCancelOrder(socketHelper, crc, fileName);
            if (null != listener) {
                listener.onCancel();
            }
        }
    }

    /**
     * 发送文件.
     *
     * @param fullPathFile 要发送的文件的全路径
     * @return true: 成功
     */
    public static boolean sendFileToPC(ISocketHelper socketHelper, String fullPathFile, String fileName, int fileSize)
            throws IOException {
        // The thread is started before it is registered; progress is shown, there is no listener,
        // and sending begins at offset 0.
        SendRunnable sf = new SendRunnable(socketHelper, true, fullPathFile, fileName, fileSize);
        sf.start();
        sThreadMap.put(fullPathFile, sf);
        return true;
    }

    /**
     * Long-sized variant with a resume offset and listener, always showing progress.
     */
    public static boolean sendFileToPC(ISocketHelper socketHelper, String fullPathFile, String fileName, long fileSize,
                                       long breakPointPos, FileTransferListener listener) throws IOException {
        SendRunnable sf = new SendRunnable(socketHelper, true, fullPathFile, fileName, fileSize, breakPointPos, listener);
        sf.start();
        sThreadMap.put(fullPathFile, sf);
        return true;
    }

    /**
     * Maps full path to its worker; in this class entries leave the map only through
     * stopSendFileToPc.
     */
    public static HashMap<String, SendRunnable> sThreadMap = new HashMap<String, SendRunnable>();

    public static boolean sendFileToPC(ISocketHelper socketHelper, boolean showProgress, String fullPathFile, String fileName, int fileSize)
            throws IOException {

        SendRunnable sf = new SendRunnable(socketHelper, showProgress, fullPathFile, fileName, fileSize);
        sf.start();
        // Keyed by the full path, the key that stopSendFileToPc uses.
        sThreadMap.put(fullPathFile, sf);
        return true;
    }

    /**
     * 从断点处发送文件.
     */
    public static boolean sendFileToPC(ISocketHelper socketHelper, boolean showProgress, String fullPathFile,
                                       String fileName, int fileSize, int breakPointPos, FileTransferListener listener) throws IOException {
        // The int fileSize and breakPointPos are widened to long by the constructor.
        SendRunnable sf = new SendRunnable(socketHelper, showProgress, fullPathFile, fileName, fileSize, breakPointPos, listener);
        sf.start();
        sThreadMap.put(fullPathFile, sf);
        return true;
    }

    /**
     * 停止发送文件.
     */
    public static void stopSendFileToPc(String filePath, String fileName) {
        // Removing the entry means a second stop for the same path takes the else branch.
        SendRunnable sf = sThreadMap.remove(filePath);
        if (null != sf) {
            sf.stopSend();
        } else {
            // If the CRC cannot be computed the cancel goes out with CRC 0; this branch sends
            // through the TalkWithServer singleton and leaves sSendFileEntryMap untouched.
            long crc = 0;
            try {
                crc = CrcUtils.checksumBufferedInputStream(filePath);
            } catch (IOException e) {
                e.printStackTrace();
            }
            TalkWithServer.getInstance().sendTransferCancelOrder(crc, fileName);
        }
    }

    // 1、发送开始指令    2、发送文件内容  3、发送结束指令
    private static void sendBeginOrder(ISocketHelper socketHelper, String fileName, long fileSize, long crc, int fileType, long startPos, String filePath) {
        // Payload layout: fileSize at 0, CRC at 4, fileType at 8, startPos at 12, each as the
        // first 4 bytes of its encoding, then the terminated name and path.
        MsgHeader msgHeader = MsgHeader.obtianMsgHeader();
        msgHeader.setMajorType(PPTShellMajorOrder.ACTION_TRANSFER_FILE_CONTINU.ordinal());
        msgHeader.setSubtype(PPTShellTransferFileResumeOrder.TFC_TRANSFER_FILE_START.ordinal());
        byte[] fileSizeByte = ByteUtil.long2Byte(fileSize);
        byte[] crcByte = ByteUtil.long2Byte(crc);
        byte[] fileTypeByte = ByteUtil.int2Byte(fileType);
        byte[] startPosByte = ByteUtil.long2Byte(startPos);
        // Name and path are null-terminated and encoded with the platform default charset.
        byte[] fileNameByte = (fileName + "\0").getBytes();
        int fileNameBytesLength = fileNameByte.length;
        byte[] filePathByte = (filePath + "\0").getBytes();
        int filePathBytesLength = filePathByte.length;

        // For name "a.ppt" (6 bytes with terminator) and path "/x/a.ppt" (9 bytes), the payload is
        // 16 + 6 + 9 = 31 bytes.
        byte[] theFileData = new byte[4 + 4 + 4 + 4 + fileNameBytesLength + filePathBytesLength];

        System.arraycopy(fileSizeByte, 0, theFileData, 0, 4);
        System.arraycopy(crcByte, 0, theFileData, 4, 4);
        System.arraycopy(fileTypeByte, 0, theFileData, 8, 4);
        System.arraycopy(startPosByte, 0, theFileData, 12, 4);
        System.arraycopy(fileNameByte, 0, theFileData, 16, fileNameBytesLength);
        System.arraycopy(filePathByte, 0, theFileData, 16 + fileNameBytesLength, filePathBytesLength);
        msgHeader.setPadding(theFileData);

        socketHelper.sendOrder(msgHeader);
        String log = "开始发送文件, crc: " + crc + " fileName: " + fileName + " fileSize:" + fileSize + " fileType:" + fileType;
        Log.i(Tag, log);
    }

    private static void sendFileContent(ISocketHelper socketHelper, String fileName, byte[] data) {
        MsgHeader header = MsgHeader.obtianMsgHeader();
        header.setMajorType(PPTShellMajorOrder.ACTION_TRANSFER_FILE_CONTINU.ordinal());
        header.setSubtype(PPTShellTransferFileResumeOrder.TFC_TRANSFER_FILE_DATA.ordinal());
        // Data orders carry the file name in the header, while their payload carries the CRC and
        // offset prefix built in run.
        header.setName(fileName);
        header.setPadding(data);
        socketHelper.sendOrder(header);
    }

    private static boolean sendCancelOrder(ISocketHelper socketHelper, long crc, String fileName) {
        synchronized (sSendFileEntryMap) {
            // Removing first means getTransFileEntry returns null for this CRC once a cancel has
            // been issued.
            sSendFileEntryMap.remove(crc);
        }

        MsgHeader msgHeader = MsgHeader.obtianMsgHeader();
        msgHeader.setMajorType(PPTShellMajorOrder.ACTION_TRANSFER_FILE_CONTINU.ordinal());
        msgHeader.setSubtype(PPTShellTransferFileResumeOrder.TFC_TRANSFER_FILE_CANCEL.ordinal());
        byte[] crcByte = ByteUtil.long2Byte(crc);
        // Unlike the start order, the cancel payload's name has no null terminator, and the method
        // returns true whatever sendOrder does.
        byte[] fileNameByte = fileName.getBytes();
        byte[] theFileData = new byte[4 + fileNameByte.length];
        System.arraycopy(crcByte, 0, theFileData, 0, 4);
        System.arraycopy(fileNameByte, 0, theFileData, 4, fileNameByte.length);

        msgHeader.setPadding(theFileData);
        socketHelper.sendOrder(msgHeader);
        return true;
    }

    private static void sendEndOrder(ISocketHelper socketHelper, long crc) {
        MsgHeader msgHeader = MsgHeader.obtianMsgHeader();
        msgHeader.setMajorType(PPTShellMajorOrder.ACTION_TRANSFER_FILE_CONTINU.ordinal());
        msgHeader.setSubtype(PPTShellTransferFileResumeOrder.TFC_TRANSFER_FILE_END.ordinal());
        byte[] crcByte = ByteUtil.long2Byte(crc);
        // Unlike the start and cancel orders, the whole long2Byte output is the payload rather
        // than a 4-byte slice.
        msgHeader.setPadding(crcByte);
        socketHelper.sendOrder(msgHeader);
        String log = "发送文件完成, crc: " + crc;
        Log.i(Tag, log);
    }
}
