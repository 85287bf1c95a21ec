/*
 * Runs one socket connection over three threads and a fixed 12-byte header protocol. The receive
 * thread reads a header and then its padding, and hands each complete MsgHeader to a bounded work
 * queue. The work thread passes queued messages to the callback. The send thread drains a priority
 * queue, writes each packet, and logs it or posts an event for it. Callers enqueue through
 * sendOrder or sendOrderWithNoBlock, and file transfers pass this object to helper classes. A
 * shared died flag stops the worker loops; whichever thread ends first runs closeIo, and a
 * heartbeat timer counts down seconds that each received packet resets.
 */
package com.nd.pptshell.socket.impl.oldproto;

import com.nd.pptshell.bean.TransFileEntry;
import com.nd.pptshell.bean.TransferFileV2;
import com.nd.pptshell.event.SendFileEvent;
import com.nd.pptshell.global.GlobalParams;
import com.nd.pptshell.order.PPTShellControlOrder;
import com.nd.pptshell.order.PPTShellMajorOrder;
import com.nd.pptshell.order.PPTShellProtocolOrder;
import com.nd.pptshell.order.PPTShellPullOrder;
import com.nd.pptshell.order.PPTShellPushDataOrder;
import com.nd.pptshell.order.PPTShellSyncDataOrder;
import com.nd.pptshell.order.PPTShellTransferFileContinuTypeOrder;
import com.nd.pptshell.order.PPTShellTransferFileOrder;
import com.nd.pptshell.order.PPTShellTransferFileResumeOrder;
import com.nd.pptshell.order.PPTShellUserOrder;
import com.nd.pptshell.socket.Connection;
import com.nd.pptshell.socket.IBaseSocket;
import com.nd.pptshell.socket.IMsgHeader;
import com.nd.pptshell.socket.ISocketCallBack;
import com.nd.pptshell.socket.ISocketHelper;
import com.nd.pptshell.socket.MsgHeader;
import com.nd.pptshell.socket.impl.googleprotobuf.transfile.FileStateBean;
import com.nd.pptshell.util.ByteUtil;
import com.nd.pptshell.util.ConstantUtils;
import com.nd.pptshell.util.FileTransferListener;
import com.nd.pptshell.util.Log;
import com.nd.pptshell.util.LogUtils;
import com.nd.pptshell.util.PriorityBlockingQueueUtil;
import com.nd.pptshell.util.SendFileHelper;
import com.nd.pptshell.util.SendFileResumeHelper;
import com.nd.pptshell.util.SendFileResumeV2Helper;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Arrays;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * 用户socket连接帮助类
 */
public class SocketHelper extends ISocketHelper {

    /**
     * Log tag for the messages this class writes.
     */
    private static final String Tag = "SocketHelper";

    /**
     * Set by setSocketCallBack and read by the work thread and by closeIo; each use checks it for
     * null first.
     */
    private ISocketCallBack mCallBack;

    /** 监控网络超时 */
    private Timer netTimer;
    /** 网络超时时间20秒 */
    private int heartbeatDefaultTimeout = HEARTBEAT_DEFAULT_TIMEOUT;
    /**
     * Seconds without a received packet before the heartbeat timer calls
     * GlobalParams.disconnectConnection; updateTimer resets heartbeatDefaultTimeout to this value.
     */
    private static final int HEARTBEAT_DEFAULT_TIMEOUT = 20;
    /** 参数部分每次扩容的初始分配大小 */
    private static final int PADDING_CHUNK_SIZE = 64 * 1024;


    /** 连接是否挂掉 true：挂了。false:未挂 */
    private volatile boolean died;
    /**
     * Recorded by close and passed to closeIo when a thread exits, so the error callback can tell
     * a user close from a lost link; it stays false if the threads end on their own.
     */
    private volatile boolean closeByUser;
    /** closeIo 是否已执行 */
    private boolean ioClosed;
    /** 需要过滤的信令 */
    private MsgHeader filterMsgHeader = MsgHeader.obtianMsgHeader(
            PPTShellMajorOrder.ACTION_CONTROL.ordinal(),
            PPTShellControlOrder.CONTROL_M2P_SUBJECTTOOLS.ordinal());

    /** 发送信令队列(优先队列) */
    private PriorityBlockingQueueUtil ordersQueue;
    /** 工作队列 */
    private LinkedBlockingQueue<MsgHeader> workQueue;

    /** 包头缓存字节数组 */
    private byte[] mRecvHeaderBuffer;

    public SocketHelper(IBaseSocket baseSocketHelper) {

        if (baseSocketHelper != null) {
            this.died = false;
            this.closeByUser = false;
            ordersQueue = new PriorityBlockingQueueUtil();
            // Bounded to 500 received messages; when it is full, the receive thread spins on offer
            // until the work thread takes one.
            workQueue = new LinkedBlockingQueue<MsgHeader>(500);

            // Reused for every header because only the receive thread reads into it; its 12 bytes
            // match the fixed header length checked in recvCommand.
            mRecvHeaderBuffer = new byte[12];

            this.mBaseSocket = baseSocketHelper;

            // 接收包线程
            new ListenerLinkThread().start();
            // 主队列工作线线程
            new WorkThread().start();
            // 发送线程
            new SendOrderThread().start();
        }
    }

    @Override
    public void ping() {
        // Only starts or restarts the timeout timer; only updateTimer resets the countdown, so a
        // ping does not extend a deadline already running.
        this.addMonitorNetTimerout();
    }

    @Override
    public void setSocketCallBack(ISocketCallBack callBack) {
        this.mCallBack = callBack;
    }

    @Override
    public synchronized void close(boolean fromUserClose) {

        // Synchronized and guarded by died, so only the first call closes the socket; closeByUser
        // is set before died so that threads which stop because of died pass the right flag to
        // closeIo.
        if (!this.died) {
            this.closeByUser = fromUserClose;
            closeBaseSocket(fromUserClose);
            this.died = true;
        }
    }

    private synchronized void closeIo(boolean fromUserClose) {
        Log.w(Tag, "closeIo fromUserClose = " + fromUserClose);
        // ioClosed makes this run once even though all three threads call it on exit, and
        // synchronization keeps two exiting threads from both passing the check.
        if (ioClosed) {
            return;
        }
        ioClosed = true;
        // Setting died here stops the send and work loops within about one 100 ms poll, so one
        // failing thread brings the others down.
        this.died = true;
        this.closeBaseSocket(fromUserClose);
        if (mCallBack != null) {
            mCallBack.onSocketError(fromUserClose);
        }
        /** 取消计时器 */
        if (netTimer != null) {
            netTimer.cancel();
            Log.w(Tag, "netTimer.cancel() 2");
            netTimer = null;
        }
        // Clearing the socket makes the receive loop return at its next null check, and makes the
        // send loop mark the connection died.
        mBaseSocket = null;
    }

    /**
     * 接收数据
     */
    private void recvCommand() {

        // Each pass reads one packet: exactly 12 header bytes, then size minus 12 padding bytes.
        // End of stream, a cleared socket or a size below 12 ends the loop and with it the receive
        // thread.
        while (true) {

            // 接收包头数据
            int recvNum = 0;
            int recvSize = 0;
            do {

                if (this.mBaseSocket == null) {
                    Log.e(Tag, "recvCommand 读取包头 mBaseSocket==null");
                    return;
                }

                // Partial reads are added up; recvNum and recvSize grow together, so a header read
                // as 5 and then 7 bytes makes the second call write at offset 5 with room for 7.
                int len = this.mBaseSocket.read(mRecvHeaderBuffer, recvNum, mRecvHeaderBuffer.length - recvSize);
                if (len == -1) {
                    Log.w(Tag, "read = -1");
                    return;
                }
                recvNum += len;
                recvSize += len;
            } while (recvSize < mRecvHeaderBuffer.length);
            // 获取信令
            MsgHeader header = MsgHeader.obtianMsgHeader(mRecvHeaderBuffer);

            // The size field counts the whole packet including the header, so a 12-byte packet has
            // empty padding and readPadding returns a zero-length array.
            int packageSize = header.getSize();
            if (packageSize < 12) {
                Log.e(Tag, "包大小异常, PackageSize:" + packageSize);
                return;
            }

            // 参数部分包大小
            int paddingLength = packageSize - 12;
            // 接收参数部分数据
            byte[] recvPaddingBuffer = readPadding(paddingLength);
            if (recvPaddingBuffer == null) {
                return;
            }

            header.setPadding(recvPaddingBuffer);

            // 放到工作队列
            while (!workQueue.offer(header)) {
            }
            // Any received packet counts as a sign of life and restarts the 20-second heartbeat
            // countdown.
            this.updateTimer();
        }
    }

    /**
     * 接收参数部分数据，缓冲区随已接收的数据逐步扩大
     */
    private byte[] readPadding(int paddingLength) {
        // Starts at no more than 64 KiB, so a large declared size is not allocated at once before
        // its data arrives; an oversized size can still run out of memory, which
        // ListenerLinkThread catches.
        byte[] buffer = new byte[Math.min(paddingLength, PADDING_CHUNK_SIZE)];
        int recvSize = 0;
        while (recvSize < paddingLength) {
            if (this.mBaseSocket == null) {
                Log.e(Tag, "recvCommand 参数部分 mBaseSocket==null");
                return null;
            }
            // Grows only when the buffer is full, doubling but never past paddingLength: for
            // 200000 bytes the buffer goes 65536, then 131072, then 200000. The long arithmetic
            // keeps the doubling from overflowing int.
            if (recvSize == buffer.length) {
                int newLength = (int) Math.min((long) paddingLength, (long) buffer.length * 2);
                buffer = Arrays.copyOf(buffer, newLength);
            }
            // On success the returned array holds exactly paddingLength bytes, since growth stops
            // at that size; null means the socket closed or was cleared in the middle of a packet.
            int len = this.mBaseSocket.read(buffer, recvSize, buffer.length - recvSize);
            if (len == -1) {
                Log.w(Tag, "read = -1");
                return null;
            }
            recvSize += len;
        }
        return buffer;
    }

    /**
     * 处理命令
     */
    private void handleCommand() {
        while (!this.died) {
            try {
                // The 100 ms timeout lets the loop re-check died even when no messages arrive.
                MsgHeader orderObj = workQueue.poll(100, TimeUnit.MILLISECONDS);
                if (orderObj == null) {
                    continue;
                }
                if (mCallBack != null) {
                    // Runs on the work thread, so the callback gets messages one at a time in
                    // arrival order.
                    mCallBack.handlerMessage(orderObj);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 添加命令(阻塞式)
     */
    @Override
    public boolean sendOrder(MsgHeader acion) {
        // A filtered duplicate is reported as sent without being queued.
        if (this.isExists(acion)) {
            return true;
        }
        try {
            // Retries every 300 ms while the priority queue is full and stops retrying only once
            // the connection is died; the method returns true in that case and after an
            // interruption.
            while (!ordersQueue.offer(acion, 300, TimeUnit.MILLISECONDS)) {
                if (this.died) {
                    break;
                }
                Log.e(Tag, "发送队列已满");
            }
        } catch (NullPointerException npe) {
            return false;
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 添加命令(阻塞式) 不支持的接口
     */
    @Override
    public boolean sendOrder(IMsgHeader acion) {
        Log.e(Tag, "不支持的操作:sendOrder(IMsgHeader header)");
        return false;
    }

    // 添加命令(非阻塞)
    @Override
    public boolean sendOrderWithNoBlock(MsgHeader acion) {
        if (this.isExists(acion)) {
            return true;
        }
        try {
            // Unlike sendOrder, a full queue drops the message with a log line, and the method
            // still returns true.
            if (!ordersQueue.offer(acion)) {
                Log.e(Tag, "发送队列已满，丢弃包。");
            }
        } catch (NullPointerException npe) {
            return false;
        }
        return true;
    }

    /**
     * 过滤需要过滤的包
     */
    private boolean isExists(MsgHeader acion) {
        // Only messages with the filtered control header are checked. Such a message is skipped
        // when any MsgHeader already waiting in the send queue has equal padding, so repeated
        // identical requests collapse to one pending send.
        if (acion.equalsHeader(this.filterMsgHeader.getHeader())) {
            for (IMsgHeader msgHeader : ordersQueue.getOrdersQueue()) {
                if (msgHeader instanceof MsgHeader) {
                    MsgHeader msgHeaderT = (MsgHeader) msgHeader;
                    if (msgHeaderT.equalsPadding(acion.getPadding())) {
                        return true;
                    }
                } else {
                    continue;
                }
            }
        }
        return false;
    }

    /**
     * 发送数据包
     */
    private void sendCommand() {
        while (!this.died) {
            try {
                // The timeout lets the loop notice died even when nothing is queued.
                MsgHeader orderObj = (MsgHeader) ordersQueue.poll(100, TimeUnit.MILLISECONDS);
                if (orderObj == null) {
                    continue;
                }

                // Only the first buffer of the request package is written to the socket.
                byte[][] buffers = orderObj.getRequestPackage();

                if (this.mBaseSocket != null) {

                    this.mBaseSocket.write(buffers[0]);

                    // Logging and events happen only after write returns without an IOException.
                    this.successSendCommand(orderObj, buffers[0]);

                } else {
                    Log.w(Tag, "OutputStream == null -> died = true");
                    // A cleared socket or a failed write marks the connection died, which ends
                    // this loop and, through closeIo, the other two.
                    this.died = true;
                }
            } catch (InterruptedException e) {
                Log.w(Tag, "sendCommand InterruptedException = " + e.toString());
                e.printStackTrace();
            } catch (IOException e) {
                Log.w(Tag, "sendCommand IOException = " + e.toString());
                e.printStackTrace();
                this.died = true;
            }
        }
    }

    /**
     * 数据包成功发送
     *
     * @param order ：数据包
     */
    private void successSendCommand(MsgHeader order, byte[] bytes) {

        // Only logs or posts notifications; the major type chooses how the outgoing packet is
        // described.
        PPTShellMajorOrder action = PPTShellMajorOrder.parseInt(order.getMajorType());

        switch (action) {
            case ACTION_CONTROL: {
                PPTShellControlOrder control = PPTShellControlOrder.parseInt(order.getSubtype());
                // These two control subtypes log their full padding, and other subtypes use the
                // shorter padding log.
                if (control == PPTShellControlOrder.CONTROL_M2P_SUBJECTTOOLS
                        || control == PPTShellControlOrder.CONTROL_M2P_INTERACTCLASS) {
                    Log.w(Tag, "↑" + action + " | " + control + LogUtils.paddingAllLog(order.getPadding()));
                } else {
                    Log.w(Tag, "↑" + action + " | " + control + LogUtils.paddingLog(order.getPadding()));
                }
            }
            break;
            case ACTION_USER: {
                PPTShellUserOrder user = PPTShellUserOrder.parseInt(order.getSubtype());
                Log.w(Tag, "↑" + action + " | " + user + LogUtils.paddingLog(order.getPadding()));
                if (user == PPTShellUserOrder.USER_ONLINE) {
                    byte[] padding = order.getPadding();
                    if (padding != null) {
                        // Online padding is a 4-byte user id followed by a UTF-8 name that fills
                        // the rest; with a total size of 30 the name is 30 - 12 - 4 = 14 bytes
                        // starting at offset 4.
                        int UID = ByteUtil.byte2Int(padding, 0);
                        int nameLength = order.getSize() - 12 - 4;
                        String Name = null;
                        try {
                            Name = new String(padding, 4, nameLength, "utf-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        Log.w(Tag, "发送上线包UID:" + UID + "; Name:" + Name);
                    }
                }
            }
            break;
            case ACTION_SYNC_DATA: {
                PPTShellSyncDataOrder psdu = PPTShellSyncDataOrder.parseValue(order.getSubtype());
                Log.w(Tag, "↑" + action + " | " + psdu + LogUtils.paddingLog(order.getPadding()));
                break;
            }
            case ACTION_PROTOCOL: {
                PPTShellProtocolOrder subtype = PPTShellProtocolOrder.parse(order.getSubtype());
                if (subtype == PPTShellProtocolOrder.M2P_HEARTBEAT) {
                    Log.w(Tag, "↑心跳");
                } else if (subtype == PPTShellProtocolOrder.M2P_PROTOCOL) {
                    Log.w(Tag, "↑" + action + " | " + subtype + LogUtils.paddingLog(order.getPadding()));
                }
            }
            break;
            case ACTION_PULL_DATA: {
                PPTShellPullOrder pull = PPTShellPullOrder.parseInt(order.getSubtype());
                Log.w(Tag, "↑" + action + " | " + pull + LogUtils.paddingLog(order.getPadding()));
                break;
            }
            case ACTION_PUSH_DATA: {
                PPTShellPushDataOrder push = PPTShellPushDataOrder.parserInt(order.getSubtype());
                Log.w(Tag, "↑" + action + " | " + push + LogUtils.paddingLog(order.getPadding()));
                break;
            }
            case ACTION_TRANSFER_FILE: {
                PPTShellTransferFileOrder file = PPTShellTransferFileOrder.parseInt(order.getSubtype());
                if (file == PPTShellTransferFileOrder.TRANSFER_FILE_START) {
                    // The start and end of a transfer are broadcast on the default EventBus as
                    // SendFileEvent true and false; data packets produce no event and no log.
                    EventBus.getDefault().post(new SendFileEvent(true));
                } else if (file == PPTShellTransferFileOrder.TRANSFER_FILE_END) {
                    EventBus.getDefault().post(new SendFileEvent(false));
                } else if (file == PPTShellTransferFileOrder.TRANSFER_FILE_DATA) {
                }
                break;
            }
            case ACTION_TRANSFER_FILE_CONTINU: {
                PPTShellTransferFileResumeOrder fileResume = PPTShellTransferFileResumeOrder.parseInt(order
                        .getSubtype());
                Log.w(Tag, "↑" + action + " | " + fileResume);

                if (fileResume == PPTShellTransferFileResumeOrder.TFC_TRANSFER_FILE_START) {
                    EventBus.getDefault().post(new SendFileEvent(true));
                } else if (fileResume == PPTShellTransferFileResumeOrder.TFC_TRANSFER_FILE_END) {
                    EventBus.getDefault().post(new SendFileEvent(false));
                } else if (fileResume == PPTShellTransferFileResumeOrder.TFC_TRANSFER_FILE_DATA) {
                }
                break;
            }
            case ACTION_TRANSFER_FILE_CONTINU_V2: {
                // The first int of the padding chooses which log line is written; any other value
                // writes nothing.
                int from = com.nd.pptshell.socket.impl.googleprotobuf.ByteUtil.byte2Int(order.getPadding(),0);
                if (from == 3) {
                    Log.w(Tag, "↑" + action + " | " + "TFC_TRANSFER_FILE_DATA ");
                }else if (from == 4) {
                    android.util.Log.e(Tag, "haman--TFC_TRANSFER_FILE_CANCEL");
                    android.util.Log.e(Tag, "↑haman_" + action + " | " + from + LogUtils.paddingLog(order.getPadding()));
                }else if (from == 2) {
                    android.util.Log.e(Tag, "haman--done");
                }
                break;
            }
            default:
                break;
        }

    }

    /**
     * 开启发送消息线程
     */
    class SendOrderThread extends Thread {

        public SendOrderThread() {
            setName("SendOrderThread");
        }

        @Override
        public void run() {
            // All three threads run at this same Android thread priority.
            android.os.Process.setThreadPriority(10);
            sendCommand();

            // Reached once died is set; closeIo returns at once if another thread has already
            // closed.
            closeIo(closeByUser);

            Log.i(Tag, "发送线程成功退出");
        }
    }

    /**
     * 开启消息处理线程
     */
    class WorkThread extends Thread {

        public WorkThread() {
            setName("WorkThread");
        }

        @Override
        public void run() {
            android.os.Process.setThreadPriority(10);

            handleCommand();

            // Drops received messages that were never handled, since nothing feeds the callback
            // after the loop ends.
            workQueue.clear();

            closeIo(closeByUser);


            Log.i(Tag, "工作线程成功退出");
        }
    }


    /**
     * 开启监听线程
     */
    class ListenerLinkThread extends Thread {
        public ListenerLinkThread() {
            setName("ListenerLinkThread");
        }

        @Override
        public void run() {
            android.os.Process.setThreadPriority(10);
            try {
                recvCommand();

            } catch (OutOfMemoryError oom) {
                Log.w(Tag, "byte[] length 太大，OOM", oom);
            }
            closeIo(closeByUser);


            Log.i(Tag, "接收线程成功退出");

        }
    }


    private synchronized void addMonitorNetTimerout() {
        // Cancels any earlier timer so that only one countdown task runs.
        if (netTimer != null) {
            netTimer.cancel();
            Log.w(Tag, "netTimer.cancel() 1");
        }
        netTimer = new Timer();
        // Ticks every second after a one-second delay. Once the counter reaches zero,
        // disconnectConnection(false) is called on that tick and on each later one until
        // updateTimer resets the counter or closeIo cancels the timer.
        netTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                heartbeatDefaultTimeout--;
                if (heartbeatDefaultTimeout <= 0) {
                    Log.w(Tag, "心跳超时");
                    GlobalParams.disconnectConnection(false);
                }
            }
        }, 1 * 1000, 1 * 1000);
    }

    @Override
    public void updateTimer() {
        // recvCommand calls this for every received packet, and outside callers can call it too.
        heartbeatDefaultTimeout = HEARTBEAT_DEFAULT_TIMEOUT;
    }

    @Override
    public void sendFileOrder(final FileStateBean fileStateBean) {
        // Turns the helper's byte progress into a 0–100 percent for the bean's listener.
        FileTransferListener listener = new FileTransferListener() {
            @Override
            protected void complete(TransFileEntry transFileStruct) {
                if (fileStateBean.listener != null) {
                    fileStateBean.listener.onComplete(fileStateBean);
                }
            }

            @Override
            public void onProgerss(long step) {
                int pro = calculatePercent(step, fileStateBean.filesize);
                if (fileStateBean.listener != null) {
                    fileStateBean.listener.onProgress(pro);
                }
            }
        };

        boolean isBreakPointResume = fileStateBean.isBreakPointResume;
        // Three paths: a non-resume send goes through SendFileHelper with the size cast to int; a
        // resume without V2 passes breakPointPos to SendFileResumeHelper; a V2 resume builds a
        // TransferFileV2 for SendFileResumeV2Helper. IOExceptions are printed and are not reported
        // to the listener.
        if (isBreakPointResume) {
            if (!fileStateBean.isV2Transfer) {

                try {
                    SendFileResumeHelper.sendFileToPC(this, fileStateBean.fileFullPath, fileStateBean.filename,
                            fileStateBean.filesize, fileStateBean.breakPointPos, listener);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {

                TransferFileV2 file = new TransferFileV2();
                file.setFile_Path(fileStateBean.fileFullPath);
                file.setFile_name(fileStateBean.filename);
                // File types 5 and 10 map to the local-PPT and video-post transfer types; any
                // other filetype leaves the file type unset.
                if (fileStateBean.filetype == 5 ) {
                    file.setFile_Type(PPTShellTransferFileContinuTypeOrder.TFCF_LOCAL_PPT_TRANSFER.ordinal());
                }else{
                    if (fileStateBean.filetype == 10 ) {
                        file.setFile_Type(PPTShellTransferFileContinuTypeOrder.TFCF_VEDIO_POST.ordinal());
                    }
                }

                file.setFile_Size(fileStateBean.filesize);
                file.setStart_Pos(fileStateBean.breakPointPos);
                try {
                    SendFileResumeV2Helper.sendFileToPC2(this, file, listener);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }


        } else {
            try {
                SendFileHelper.sendFileToPC(this, fileStateBean.fileFullPath, fileStateBean.filename,
                        (int) fileStateBean.filesize, listener);
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    private int calculatePercent(long curProgress, long totalSize) {
        int result = 0;
        // Zero or negative inputs give 0, and progress at or past the total gives 100.
        if (curProgress > 0 && totalSize > 0) {

            if (curProgress >= totalSize) {
                result = 100;
            } else {
                DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
                // The ratio is rounded to two decimals with a US-locale format, which keeps the
                // '.' that Float.parseFloat expects, and then scaled: 1 of 4 gives "0.25" and then
                // 25, and 999 of 1000 rounds to "1.00" and gives 100.
                float data = curProgress / (float) totalSize;
                String floatResult = df.format(data);
                data = Float.parseFloat(floatResult) * 100;
                result = (int) data;
            }

        }
        return result;
    }


    @Override
    public void sendFileCancelOrder(final FileStateBean fileStateBean) {
        Log.i("SocketHelper", "sendFileCancelOrder");
        // Asks the send queue to cancel uploads under this file name before the cancel request is
        // handed to the helper.
        ordersQueue.cancelUpload(fileStateBean.filename);
        FileTransferListener listener = new FileTransferListener() {
            @Override
            protected void complete(TransFileEntry transFileStruct) {
            }

            @Override
            public void onCancel() {
                if (fileStateBean.listener != null) {
                    fileStateBean.listener.onCancel(fileStateBean);
                }
            }
        };
        TransferFileV2 file = new TransferFileV2();
        file.setFile_Path(fileStateBean.fileFullPath);
        file.setFile_name(fileStateBean.filename);
        // Only onCancel is forwarded to the bean's listener; the complete callback does nothing.
        SendFileResumeV2Helper.cancleSendFileToPc(this, file, listener);

    }

    @Override
    public void sendGateConnect() {

        MsgHeader order = MsgHeader.obtianMsgHeader();
        // Registration packet: major type 65534 with 12 bytes of padding holding three ints in
        // order: socket type 1, this device id and the PC id.
        order.setMajorType(65534);
        byte[] socketType = ByteUtil.int2Byte(1);
        byte[] id = ByteUtil.int2Byte(ConstantUtils.DEVICE_ID);
        byte[] pptid = ByteUtil.int2Byte(ConstantUtils.PC_ID);
        byte[] command = new byte[12];
        System.arraycopy(socketType, 0, command, 0, 4);
        System.arraycopy(id, 0, command, 4, 4);
        System.arraycopy(pptid, 0, command, 8, 4);
        order.setPadding(command);


        // Sent through the blocking queue, then a fixed 500 ms pause before the current connection
        // is told that registration succeeded; no reply is awaited.
        sendOrder(order);
        try {
            Thread.sleep(500);

        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        Connection connection = GlobalParams.currentConnection;
        if (connection != null) {
            connection.onRegister2ServerSuccess();
        }

    }

}
