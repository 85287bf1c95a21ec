/*
 * Runs one socket session with the PC on three background threads that share the died flag and two
 * queues. The receive thread reads length-prefixed packets, passes each through CommandManager,
 * and queues each non-empty result of at least 12 bytes as a MsgHeader for the work thread, which
 * hands it to the ISocketCallBack. Outbound orders wait in ordersQueue until the send thread turns
 * them into byte packets, writes them and then logs them or posts transfer events. ping starts a
 * one-second countdown that received packets reset. Whichever thread leaves its loop first calls
 * closeIo, which sets died so the other loops stop. Uploads go to a content server when the
 * connection type is INTERNET, and otherwise through helper classes that are given this instance.
 */
package com.nd.pptshell.socket.impl.googleprotobuf;

import com.nd.ppt.dbroadcast.entity.PPTShellCSFileTransferModule;
import com.nd.pptshell.bean.TransFileEntry;
import com.nd.pptshell.bean.TransferFileV2;
import com.nd.pptshell.event.FileTransferEnd;
import com.nd.pptshell.event.FileTransferUpProgressEvent;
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
import com.nd.pptshell.socket.ConnectionType;
import com.nd.pptshell.socket.IBaseSocket;
import com.nd.pptshell.socket.IMsgHeader;
import com.nd.pptshell.socket.ISocketCallBack;
import com.nd.pptshell.socket.ISocketHelper;
import com.nd.pptshell.socket.MsgHeader;
import com.nd.pptshell.socket.TalkWithServer;
import com.nd.pptshell.socket.impl.googleprotobuf.command.AbsBaseCommand;
import com.nd.pptshell.socket.impl.googleprotobuf.command.CommandManager;
import com.nd.pptshell.socket.impl.googleprotobuf.command.HRTCommand;
import com.nd.pptshell.socket.impl.googleprotobuf.command.PSTCommand;
import com.nd.pptshell.socket.impl.googleprotobuf.command.RegCommand;
import com.nd.pptshell.socket.impl.googleprotobuf.command.TransMCommand;
import com.nd.pptshell.socket.impl.googleprotobuf.command.TransPCommand;
import com.nd.pptshell.socket.impl.googleprotobuf.command.UnRegCommand;
import com.nd.pptshell.socket.impl.googleprotobuf.transfile.AbsDownFile;
import com.nd.pptshell.socket.impl.googleprotobuf.transfile.FileStateBean;
import com.nd.pptshell.util.CrcUtils;
import com.nd.pptshell.util.FileTransferListener;
import com.nd.pptshell.util.Log;
import com.nd.pptshell.util.LogUtils;
import com.nd.pptshell.util.PPTShellFileType;
import com.nd.pptshell.util.PriorityBlockingQueueUtil;
import com.nd.pptshell.util.SendFileHelper;
import com.nd.pptshell.util.SendFileResumeHelper;
import com.nd.pptshell.util.SendFileResumeV2Helper;
import com.nd.smartcan.content.model.Dentry;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 连PC端使用
 */

public class NewSocketHelper extends ISocketHelper {
    /**
     * Starting value of the heartbeat countdown, in one-second timer ticks, so about 20 seconds
     * without a received packet trigger the timeout.
     */
    private static final int HEARTBEAT_DEFAULT_TIMEOUT = 20;
    /**
     * Upper bound on the buffer readPacket fills per read, so a large packet is not read through
     * one array of its full size.
     */
    private static final int READ_CHUNK_SIZE = 8192;
    private static final String Tag = "NewSocketHelper";
    /**
     * Seconds left before a heartbeat timeout: the timer task decrements it and updateTimer puts
     * it back to the default.
     */
    private int heartbeatDefaultTimeout = HEARTBEAT_DEFAULT_TIMEOUT;
    private Timer netTimer;
    /**
     * Loop condition for all three threads; once true, each loop stops at its next check.
     */
    private volatile boolean died;
    /**
     * Guarded by the synchronized closeIo so teardown runs once, although all three threads call
     * closeIo on exit.
     */
    private boolean ioClosed;
    /**
     * Passed to closeIo by each thread on exit, so the callback learns whether the user asked for
     * the close.
     */
    private volatile boolean closeByUser;
    private ISocketCallBack mCallBack;
    /**
     * Outbound orders filled by the sendOrder methods and drained only by the send thread.
     */
    private PriorityBlockingQueueUtil ordersQueue;
    /**
     * Holds at most 50 received headers between the receive thread and the work thread.
     */
    private LinkedBlockingQueue<IMsgHeader> workQueue;
    /**
     * Reused 4-byte buffer for each packet's length prefix; only the receive thread touches it.
     */
    private byte[] mPackageSize;
    private CommandManager mCommandManager;
    public NewSocketHelper(IBaseSocket baseSocketHelper) {
        // A null socket returns before the queues are built or any thread starts, leaving the
        // instance inert; the sendOrder methods then catch the NullPointerException and report
        // false.
        if (baseSocketHelper == null) return;
        died = false;
        closeByUser = false;
        ordersQueue = new PriorityBlockingQueueUtil();
        workQueue = new LinkedBlockingQueue<>(50);
        mPackageSize = new byte[4];
        mBaseSocket = baseSocketHelper;
        // Maps each command code to the handler that onHandleAndDispatch uses when a packet
        // arrives.
        mCommandManager = new CommandManager();
        //修改,删除，新增命令处理
        mCommandManager.registerCommand(17,new RegCommand());
        mCommandManager.registerCommand(19,new UnRegCommand());
        mCommandManager.registerCommand(-2147483600,new TransMCommand());
        mCommandManager.registerCommand(49,new TransPCommand());
        mCommandManager.registerCommand(81,new PSTCommand());
        mCommandManager.registerCommand(255,new HRTCommand());

        // The three loops start at once and share state from here on, so all fields above must be
        // set before these calls.
        new ListenerLinkThread().start();
        new WorkThread().start();
        new SendOrderThread().start();
    }

    /**
     * 启动心跳超时监测
     * */
    @Override
    public void ping(){
        // Each call replaces any running countdown with a fresh timer; it does not reset the
        // counter itself.
        addMonitorNetTimerout();
    }

    @Override
    public void setSocketCallBack(ISocketCallBack callBack){
        this.mCallBack = callBack;
    }

    @Override
    public synchronized void close(boolean byeUser){
        // A second close, or one after a thread has already failed, does nothing.
        if(!died){
            // closeByUser is written before died, and both are volatile, so a thread that leaves
            // its loop because of died reads this value when it calls closeIo.
            closeByUser = byeUser;
            closeBaseSocket(byeUser);
            died = true;
        }
    }

    private synchronized void closeIo(boolean byeUser){
        if (ioClosed) {
            return;
        }
        ioClosed = true;
        Log.w(Tag, "closeIo fromUserClose = " + byeUser);
        // Setting died here stops the two threads that are still looping, since each checks it
        // within about 100 milliseconds or on its next packet.
        died = true;
        closeBaseSocket(byeUser);
        if(mCallBack != null){
            mCallBack.onSocketError(byeUser);
        }

        //清楚心跳并置为空
        if (netTimer != null) {
            netTimer.cancel();
            Log.w(Tag, "netTimer.cancel() 2");
            netTimer = null;
        }
        // Clearing the socket also ends any readFullBuffer loop at its next check and makes the
        // send loop set died.
        mBaseSocket = null;
    }

    /**
     * Fills buffer completely, returning true only then; a -1 read or a socket cleared by closeIo
     * ends it with false. offset and total always hold the same count. For a 4-byte prefix read as
     * 3 bytes then 1, the second call asks for 4 - 3 = 1 byte at offset 3.
     */
    private boolean readFullBuffer(byte[] buffer){
        int offset = 0;
        int total = 0;
        boolean reult = false;
        while (mBaseSocket != null){
            int read = mBaseSocket.read(buffer, offset, buffer.length - total);
            if(read == -1){
                Log.w(Tag, "read = -1");
                break;
            }
            offset += read;
            total += read;

            if(total >= buffer.length){
                reult = true;
                break;
            }
        }
        return reult;
    }

    /**
     * Collects exactly len bytes through chunks of at most READ_CHUNK_SIZE and returns null if the
     * stream ends first. For len 20000 the loop reads 8192, 8192, then a fresh 3616-byte array for
     * the tail.
     */
    private byte[] readPacket(int len){
        byte[] chunk = new byte[Math.min(len, READ_CHUNK_SIZE)];
        ByteArrayOutputStream out = new ByteArrayOutputStream(chunk.length);
        int remaining = len;
        while (remaining > 0){
            // Reusing chunk is possible because ByteArrayOutputStream.write copies the bytes
            // before the next read overwrites them.
            byte[] part = remaining < chunk.length ? new byte[remaining] : chunk;
            if (!readFullBuffer(part)) {
                return null;
            }
            out.write(part, 0, part.length);
            remaining -= part.length;
        }
        return out.toByteArray();
    }

    private void recvCommand(){
        while (!died ) {
            //接收数据的时候也检测
            if (!readFullBuffer(mPackageSize)) {
                break;
            }
            // Decodes the packet length from the 4-byte prefix just read.
            int len = ByteUtil.byte2IntBig(mPackageSize, 0);
            //服务端发来的异常包、包长<0
            if (len <= 0) {
                // A zero or negative length skips only the prefix: the loop reads the next 4 bytes
                // as a new prefix and does not reset the heartbeat.
                Log.e(Tag, "收到PC端发来的异常包，包头的定义的包大小异常 "+ len);
                continue;
            }
            //接收数据的时候也检测
            byte[] command = readPacket(len);
            // A short read means the stream ended, so the loop exits and the thread runs closeIo.
            if (command == null) {
                break;
            }
            // 1 解析命令
            byte[] command_ = mCommandManager.onHandleAndDispatch(command);
            // A null or empty result from dispatch means no message goes to the work thread; the
            // heartbeat is still reset below.
            if(command_!= null && command_.length!=0 ) {
                // 2 放入阻塞队列,没有命令去创建一个协议头
                MsgHeader msgHeader = MsgHeader.obtianMsgHeader(command_);
                // 包头长度为 12 字节
                if(12 > command_.length ){
                    Log.e(Tag, "收到异常大小的数据包 PackageHeaderSize>command.length");
                    continue;
                }
                // Bytes past the 12-byte header become the padding; a result of exactly 12 bytes
                // carries none.
                if(12!=command_.length){
                    msgHeader.setPadding(Arrays.copyOfRange(command_, 12, command_.length));
                }
                // Spins until the 50-slot queue has room, so a slow callback stalls reading rather
                // than losing a packet; afterwards updateTimer resets the countdown for this
                // packet.
                while (!workQueue.offer(msgHeader)){}
            }
            //updateTimer 该方法就是解析了命令
            updateTimer();
        }
    }

    /**
     * Waits at most 100 milliseconds per poll so a set died flag is seen promptly even when
     * nothing arrives. It relies on setSocketCallBack having been called before the first packet
     * is queued, as mCallBack is used here without a null check.
     */
    private void handleCommand(){
        while (!died) {
            try {
                IMsgHeader msgHeader = workQueue.poll(100, TimeUnit.MILLISECONDS);
                // Only MsgHeader instances reach the callback; any other IMsgHeader is dropped.
                if(msgHeader != null && msgHeader instanceof MsgHeader){
                    mCallBack.handlerMessage((MsgHeader)msgHeader);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Blocks while the queue is full, retrying every 300 milliseconds until there is room or died
     * is set. True means only that no NullPointerException occurred, since leaving because of died
     * or an interrupt also returns true.
     */
    @Override
    public boolean sendOrder(MsgHeader msgHeader){
        boolean res = true;
        try {
            while (!ordersQueue.offer(msgHeader, 300, TimeUnit.MILLISECONDS)){
                if(died)
                    break;
                Log.e(Tag, "发送队列已满:"+this);
            }
        }catch (NullPointerException e){
            res = false;
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Same blocking retry as the MsgHeader overload, for any IMsgHeader, including command objects
     * and the SimpleProto built in uploadFile.
     */
    @Override
    public boolean sendOrder(IMsgHeader msgHeader){
        boolean res = true;
        try {
            while (!ordersQueue.offer(msgHeader, 300, TimeUnit.MILLISECONDS)){
                if(died)
                    break;
                Log.e(Tag, "发送队列已满");
            }
        }catch (NullPointerException e){
            res = false;
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Tries once; on a full queue the order is logged and dropped, and true is still returned.
     */
    @Override
    public boolean sendOrderWithNoBlock(MsgHeader msgHeader){
        boolean res = true;
        try {
            if (!ordersQueue.offer(msgHeader)){
                Log.e(Tag, "发送队列已满，丢弃包。");
            }
        }catch (NullPointerException e){
            res = false;
        }
        return res;
    }

    /**
     * 发送上传文件
     */
    @Override
    public void sendFileOrder(final FileStateBean fileStateBean) {
        // INTERNET mode uploads through the content server; any other connection type streams the
        // file over this socket.
        if (GlobalParams.getConnectionType() == ConnectionType.INTERNET) {
            Log.d("NewSocketHelper", "CS开始上传 task_id : " + fileStateBean.taskId + " fileName: " + fileStateBean.filename);
            //计算并缓存文件CRC
            if (fileStateBean.filecrc == 0) {
                // The CRC is computed on an io thread and uploadFile runs on the main thread after
                // it; a CRC read failure leaves 0 and the upload still goes ahead.
                Observable.create(new Observable.OnSubscribe<Long>() {
                    @Override
                    public void call(Subscriber<? super Long> subscriber) {
                        long fileCRC = 0;
                        try {
                            fileCRC = CrcUtils.checksumBufferedInputStream(fileStateBean.fileFullPath);
                        } catch (IOException e) {
                            Log.e("NewSocketHelper", "sendFileOrder", e);
                        }
                        subscriber.onNext(fileCRC);
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(new Action1<Long>() {
                            @Override
                            public void call(Long aLong) {
                                // Caching the CRC on the bean means a later call with the same
                                // bean skips the recomputation.
                                fileStateBean.filecrc = aLong;
                                uploadFile(fileStateBean);
                            }
                        });
            } else {
                uploadFile(fileStateBean);
            }

        } else {
            Log.d("NewSocketHelper", "直连开始上传 task_id : " + fileStateBean.taskId + " fileName: " + fileStateBean.filename);
            // Bridges the helper's callbacks to the bean's listener, turning byte progress into a
            // percentage with calculatePercent.
            final FileTransferListener listener = new FileTransferListener() {
                @Override
                protected void complete(TransFileEntry result) {
                    if (fileStateBean.listener != null) {
                        fileStateBean.listener.onComplete(fileStateBean);
                    }
                }

                @Override
                public void onProgerss(long progress) {
                    if (fileStateBean.listener != null) {
                        int pro = calculatePercent(progress, fileStateBean.filesize);
                        fileStateBean.listener.onProgress(pro);
                    }
                }

                @Override
                public void onCancel() {
                    if (fileStateBean.listener != null) {
                        fileStateBean.listener.onCancel(fileStateBean);
                    }
                }

                @Override
                public void onFail(Exception e) {
                    super.onFail(e);
                    if (fileStateBean.listener != null) {
                        fileStateBean.listener.onFailure(fileStateBean, e);
                    }
                }
            };

            // Picks one of three senders: resume for the first protocol, resume for the V2
            // protocol, or a plain transfer from the start.
            boolean isResume = fileStateBean.isBreakPointResume;
            if (isResume) {
                if (!fileStateBean.isV2Transfer) {
                    try {
                        SendFileResumeHelper.sendFileToPC(this, fileStateBean.fileFullPath, fileStateBean.filename, fileStateBean.filesize, fileStateBean.breakPointPos, listener);
                    } catch (IOException e) {
                        e.printStackTrace();
                        listener.onFail(e);
                    }
                } else {
                    // The V2 resume sender takes a TransferFileV2 describing the task, with
                    // breakPointPos as the start position.
                    TransferFileV2 file = new TransferFileV2();
                    //直连上传使用
                    file.setTask_id(fileStateBean.taskId);
                    file.setFile_Path(fileStateBean.fileFullPath);
                    file.setFile_name(fileStateBean.filename);
                    // filetype 5 and 10 are sent as the ordinals of the named continue types, 13
                    // is sent as is, and any other value leaves File_Type unset.
                    if (fileStateBean.filetype == 5) {
                        file.setFile_Type(PPTShellTransferFileContinuTypeOrder.TFCF_LOCAL_PPT_TRANSFER.ordinal());
                    } else if (fileStateBean.filetype == 10) {
                        file.setFile_Type(PPTShellTransferFileContinuTypeOrder.TFCF_VEDIO_POST.ordinal());
                    } else if (fileStateBean.filetype == 13) {
                        file.setFile_Type(13);
                    }
                    file.setFile_Size(fileStateBean.filesize);
                    file.setStart_Pos(fileStateBean.breakPointPos);
                    try {
                        SendFileResumeV2Helper.sendFileToPC2(this, file, listener);
                    } catch (IOException e) {
                        e.printStackTrace();
                        listener.onFail(e);
                    }
                }
            } else {
                try {
                    // The plain sender takes the size as an int, so filesize is narrowed here.
                    SendFileHelper.sendFileToPC(this, fileStateBean.fileFullPath, fileStateBean.filename, (int) fileStateBean.filesize, listener);
                } catch (IOException e) {
                    e.printStackTrace();
                    listener.onFail(e);
                }
            }
        }
    }

    /**
     * Drops queued orders for this file name, then sends a V2 cancel whose listener forwards only
     * onCancel.
     */
    @Override
    public void sendFileCancelOrder(final FileStateBean fileStateBean) {
        //找到队列中相同的任务并删除。
        Log.i("sendFileCancelOrder", "size1: " + ordersQueue.getOrdersQueue().size());
        ordersQueue.cancelUpload(fileStateBean.filename);
        Log.i("sendFileCancelOrder", "size2: " + ordersQueue.getOrdersQueue().size());

        final FileTransferListener listener = new FileTransferListener() {
            @Override
            protected void complete(TransFileEntry result) {
            }

            @Override
            public void onCancel() {
                if (fileStateBean.listener != null) {
                    fileStateBean.listener.onCancel(fileStateBean);
                }
            }
        };
        //取消
        TransferFileV2 file = new TransferFileV2();
        file.setTask_id(fileStateBean.taskId);
        file.setFile_Path(fileStateBean.fileFullPath);
        file.setFile_name(fileStateBean.filename);
        file.setFile_CRC(fileStateBean.filecrc);
        // The cancel always declares the common file type, whatever filetype the upload used.
        file.setFile_Type(PPTShellFileType.FILE_TYPE_COMMON_FILE.ordinal());
        // 这里暂时支持通用文件的取消
        SendFileResumeV2Helper.cancleSendFileToPc(this, file, listener);
    }

    /**
     * Converts a byte count into 0 to 100: non-positive inputs give 0 and reaching total gives
     * 100. With current 250 and total 1000 it computes 250 / 1000.0 * 100 = 25.
     */
    private int calculatePercent(long current, long total) {
        int progress;
        if (current > 0 && total > 0) {
            if (current >= total) {
                progress = 100;
            } else {
                progress = (int) ((current / (total * 1.0f)) * 100);
            }
        } else {
            progress = 0;
        }
        return progress;
    }

    /**
     * 发送注册命令
     */
    @Override
    public void sendGateConnect() {
        // The register command goes through TalkWithServer.getInstance() rather than this
        // instance's sendOrder; in INTERNET mode the send loop lets a RegCommand out before
        // registration completes while holding other orders back.
        Log.i("连接相关log", "7，开始向服务器发起注册");
        RegCommand regCommand = new RegCommand();
        TalkWithServer.getInstance().sendOrder(regCommand);
    }

    /**
     * 上传本地文件
     */
    private void uploadFile(final FileStateBean fileStateBean) {
        // showprogress brackets the upload with SendFileEvent true here and false on success or
        // failure.
        if (fileStateBean.showprogress) {
            EventBus.getDefault().post(new SendFileEvent(true));
        }
        //content服务器上传
        CSServerHelper.getInstance().upload(fileStateBean.fileFullPath, fileStateBean.isCalculateRemainTime, new CSServerHelper.UpFileListener() {
            @Override
            public void onSuccess(final Dentry dentry) {
                String dentryId = "";
                // The try only guards this log text, as a null dentry would throw here; the null
                // case is handled just below.
                try {
                    dentryId = dentry.getDentryId().toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.d("NewSocketHelper", "CS上传完成: task_id : " + fileStateBean.taskId + " fileName: " + fileStateBean.filename + "dentryId:" + dentryId);
                // A missing dentry id is treated as a failure and sent through onFailure.
                if (dentry != null && dentry.getDentryId() != null) {
                    // Builds the download notice for the PC from the content-server id and the
                    // bean's fields; the task id is sent as the random id and the CRC is narrowed
                    // to int.
                    final PPTShellCSFileTransferModule.PPTShellCSFileTransfer trans = PPTShellCSFileTransferModule.PPTShellCSFileTransfer.newBuilder()
                            .setCommandId(AbsDownFile.CSProtoCommandGroup.CS_PCG_DOWNLOAD.value)
                            .setProtoData(PPTShellCSFileTransferModule.PPTShellCSFileDownload.newBuilder()
                                    .setDentryID(dentry.getDentryId().toString())
                                    .setRandomID(String.valueOf(fileStateBean.taskId))
                                    .setFileName(fileStateBean.filename)
                                    .setFileCrc((int) fileStateBean.filecrc)
                                    .setFileType(fileStateBean.filetype)
                                    .setFileSize(fileStateBean.filesize)
                                    .build().toByteString())
                            .build();
                    // Wraps the protobuf so the send loop sees a ProtoInterface and builds a
                    // TransMCommand with this proto type.
                    IMsgHeader simpleProto = new TransMCommand.SimpleProto() {
                        @Override
                        public int getProtoType() {
                            return AbsDownFile.ProtoFunctionCommand.PFC_CSFT.value;
                        }

                        @Override
                        public byte[][] getRequestPackage() {
                            return new byte[][]{trans.toByteArray()};
                        }
                    };
                    TalkWithServer.getInstance().sendOrder(simpleProto);
                    Log.i("NewSocketHelper", "通知PC端下载文件");
                    // V2 transfers report completion through an EventBus event; others go through
                    // the bean's listener.
                    if (fileStateBean.isV2Transfer){
                        EventBus.getDefault().post(new FileTransferEnd(fileStateBean.taskId,fileStateBean.filename,fileStateBean.filecrc,true,true));
                    }else{
                        if (fileStateBean.listener != null) {
                            fileStateBean.listener.onComplete(fileStateBean);
                        }
                    }
                    if (fileStateBean.showprogress) {
                        EventBus.getDefault().post(new SendFileEvent(false));
                    }
                } else {
                    onFailure(new RuntimeException("Dentry is Null"));
                }
            }

            @Override
            public void onProgress(long progress) {
                Log.d("NewSocketHelper", "CS上传进度 progress: " + progress + " length: " + fileStateBean.filesize + " task_id : " + fileStateBean.taskId + " fileName: " + fileStateBean.filename);
                // V2 progress is posted sticky, so a screen that subscribes later still receives
                // the latest percentage.
                int pro = calculatePercent(progress, fileStateBean.filesize);
                if (fileStateBean.isV2Transfer){
                    //发射到文件传输界面
                    EventBus.getDefault().postSticky(new FileTransferUpProgressEvent(fileStateBean.taskId,fileStateBean.filename,fileStateBean.filecrc,pro,true));
                }else{
                    if (fileStateBean.listener != null) {
                        fileStateBean.listener.onProgress(pro);
                    }
                }
            }

            // Forwards remaining-time estimates only when a listener for them is set.
            @Override
            public void onRemainTime(long remainTime) {
                if (fileStateBean.remainTimeListener != null) {
                    fileStateBean.remainTimeListener.onRemainTime(remainTime);
                }
            }

            // Failure follows the same split as success: an EventBus end event marked unsuccessful
            // for V2, the listener otherwise.
            @Override
            public void onFailure(Exception e) {
                Log.d("NewSocketHelper", "CS上传失败: task_id : " + fileStateBean.taskId + " fileName: " + fileStateBean.filename);
                if (fileStateBean.isV2Transfer){
                    EventBus.getDefault().post(new FileTransferEnd(fileStateBean.taskId,fileStateBean.filename,fileStateBean.filecrc,true,false));
                }else{
                    if (fileStateBean.listener != null) {
                        fileStateBean.listener.onFailure(fileStateBean, e);
                    }
                }
                if (fileStateBean.showprogress) {
                    EventBus.getDefault().post(new SendFileEvent(false));
                }
            }
        });
    }

    /**
     * 发送线程
     * <p>
     * {@link NewSocketHelper#sendOrder(MsgHeader)} 块插被此方法阻塞
     * {@link NewSocketHelper#sendOrderWithNoBlock(MsgHeader)} 会丢弃导致发送不成功
     */
    private void sendCommand() {
        try {
            while (!died) {
                // Peeking first lets an order wait at the head without being removed while
                // registration is pending.
                IMsgHeader order = ordersQueue.peek();
                if (order != null) {
                    //CS互联网断开重连 先发注册命令
                    if (GlobalParams.getConnectionType() == ConnectionType.INTERNET
                            && !(order instanceof RegCommand)
                            && !GlobalParams.isRegister2Server()) {
                        // In INTERNET mode, before registration, any order other than RegCommand
                        // is left in the queue and rechecked every millisecond.
                        try {
                            Thread.sleep(1);
                            continue;
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    // poll takes the head for sending; null means the queue emptied since the peek
                    // and this pass sends nothing.
                    order = ordersQueue.poll(100, TimeUnit.MILLISECONDS);
                    byte[][] orders;
                    if (order!=null) {
                        //console控制的
                        if(order instanceof AbsBaseCommand){
                            // Command objects build their own packets; any other order is wrapped
                            // in a TransMCommand, carrying the proto type when it implements
                            // ProtoInterface.
                            orders = order.getRequestPackage();
                        }
                        else {
                            TransMCommand ts;
                            if (order instanceof TransMCommand.ProtoInterface) {
                                TransMCommand.ProtoInterface protoOrder = (TransMCommand.ProtoInterface) order;
                                ts = new TransMCommand(protoOrder.getProtoType(), order.getRequestPackage());
                            } else
                                ts = new TransMCommand(order.getRequestPackage());
                            orders = ts.getRequestPackage();
                        }
                        // A cleared socket means closeIo already ran, so died is set and the loop
                        // ends.
                        if (mBaseSocket != null) {
                            if (orders != null) {
                                // Every packet of the order is written in sequence before it is
                                // logged as sent.
                                for (byte[] order1 : orders) {
                                    mBaseSocket.write(order1);
                                }
                                successSendCommand(order);
                            }
                        }
                        else {
                            Log.w(Tag, "OutputStream == null -> died = true");
                            died = true;
                        }
                    }
                } else {
                    // An empty queue is polled every 40 milliseconds.
                    Thread.sleep(40);
                }
            }
        } catch (InterruptedException e) {
            Log.w(Tag, "sendCommand InterruptedException = " + e.toString() );
            e.printStackTrace();
        } catch (IOException e) {
            // A write failure sets died so the other threads stop; an interrupt only ends this
            // loop, and closeIo in the thread sets died afterwards.
            Log.w(Tag, "sendCommand IOException = " + e.toString() );
            e.printStackTrace();
            died = true;
        }
    }

    /**
     * Logs each sent order and posts SendFileEvent at the start and end of first-protocol and
     * resume transfers. Command objects are skipped.
     */
    private void successSendCommand(IMsgHeader message) {
        MsgHeader msg;
        if(!(message instanceof AbsBaseCommand) && message instanceof MsgHeader){
            msg = (MsgHeader)message;
            //打印出所有内网的发送指令
            PPTShellMajorOrder major = PPTShellMajorOrder.parseInt(msg.getMajorType());
            Log.w(Tag, "↑" + major);
            switch (major) {
                case ACTION_CONTROL:
                    PPTShellControlOrder action = PPTShellControlOrder.parseInt(msg.getSubtype());
                    if (action == PPTShellControlOrder.CONTROL_M2P_SUBJECTTOOLS || action == PPTShellControlOrder.CONTROL_M2P_INTERACTCLASS) {
                        Log.w(Tag, "↑" + major + " | " + action + LogUtils.paddingAllLog(msg.getPadding()));
                    } else
                        Log.w(Tag, "↑" + major + " | " + action + LogUtils.paddingLog(msg.getPadding()));
                    break;
                case ACTION_PUSH_DATA:
                    PPTShellPushDataOrder pushDataOrder = PPTShellPushDataOrder.parserInt(msg.getSubtype());
                    Log.w(Tag, "↑" + major + " | " + pushDataOrder + LogUtils.paddingLog(msg.getPadding()));
                    break;
                case ACTION_PULL_DATA:
                    PPTShellPullOrder pullOrder = PPTShellPullOrder.parseInt(msg.getSubtype());
                    Log.w(Tag, "↑" + major + " | " + pullOrder + LogUtils.paddingLog(msg.getPadding()));
                    break;
                case ACTION_SYNC_DATA:
                    PPTShellSyncDataOrder syncOrder = PPTShellSyncDataOrder.parseValue(msg.getSubtype());
                    Log.w(Tag, "↑" + major + " | " + syncOrder + LogUtils.paddingLog(msg.getPadding()));
                    break;
                case ACTION_TRANSFER_FILE:
                    PPTShellTransferFileOrder tfo = PPTShellTransferFileOrder.parseInt(msg.getSubtype());
                    if (tfo == PPTShellTransferFileOrder.TRANSFER_FILE_START) {
                        EventBus.getDefault().post(new SendFileEvent(true));
                        Log.w(Tag, "↑" + major + " | " + tfo);
                    } else if (tfo == PPTShellTransferFileOrder.TRANSFER_FILE_END){
                        EventBus.getDefault().post(new SendFileEvent(false));
                        Log.w(Tag, "↑" + major + " | " + tfo);
                    }else if (tfo == PPTShellTransferFileOrder.TRANSFER_FILE_DATA){
                    }
                    break;
                case ACTION_TRANSFER_FILE_CONTINU:
                    PPTShellTransferFileResumeOrder resumeOrder = PPTShellTransferFileResumeOrder.parseInt(msg.getSubtype());
                    if (resumeOrder == PPTShellTransferFileResumeOrder.TFC_TRANSFER_FILE_START) {
                        //上传开始
                        EventBus.getDefault().post(new SendFileEvent(true));
                    } else if(resumeOrder == PPTShellTransferFileResumeOrder.TFC_TRANSFER_FILE_END){
                        //上传结束
                        EventBus.getDefault().post(new SendFileEvent(false));
                    }else if (resumeOrder == PPTShellTransferFileResumeOrder.TFC_TRANSFER_FILE_DATA){
                    }
                    break;
                case ACTION_TRANSFER_FILE_CONTINU_V2:
                    // 填充区首个 int 为续传步骤
                    int value = ByteUtil.byte2Int(msg.getPadding(), 0);
                    // For V2 continue orders the first int of the padding is the transfer step,
                    // and only steps 3, 4, 2 and 5 are logged.
                    if (value == 3) {
                        Log.w(Tag, "↑" + major + " | " + "TFC_TRANSFER_FILE_DATA ");
                    }else if (value == 4) {
                        //需要调用取消上传的结束
                        Log.e(Tag, "haman--TFC_TRANSFER_FILE_CANCEL");
                        Log.e(Tag, "↑haman_" + major + " | " + 4 + LogUtils.paddingLog(msg.getPadding()));
                    } else if (value == 2) {
                        Log.e(Tag, "haman--done");
                    } else if (value == 5) {
                        Log.e(Tag, "haman--TFC_TRANSFER_FILE_CHECK_EXISTS");
                    }
                    break;
                case ACTION_USER:
                    PPTShellUserOrder userOrder = PPTShellUserOrder.parseInt(msg.getSubtype());
                    Log.w(Tag, "↑" + major + " | " + userOrder + LogUtils.paddingLog(msg.getPadding()));
                    if (userOrder == PPTShellUserOrder.USER_ONLINE) {
                        byte[] padding = msg.getPadding();
                        if (padding != null) {
                            // A user-online padding holds a 4-byte uid followed by the name. For a
                            // message size of 24, the name is 24 - 12 - 4 = 8 bytes starting at
                            // padding offset 4.
                            int uid = ByteUtil.byte2Int(padding, 0);
                            String name = null;
                            try {
                                name = new String(padding, 4, msg.getSize() - 12 - 4, "utf-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            Log.w(Tag, "发送上线包UID:" + uid + "; Name:" + name);
                        }
                    }
                    break;
                case ACTION_PROTOCOL:
                    PPTShellProtocolOrder protocol = PPTShellProtocolOrder.parse(msg.getSubtype());
                    // Heartbeats get a short log line, while protocol orders also log their
                    // padding.
                    if (protocol == PPTShellProtocolOrder.M2P_HEARTBEAT) {
                        Log.w(Tag, "↑" + "心跳");
                    } else if (protocol == PPTShellProtocolOrder.M2P_PROTOCOL) {
                        Log.w(Tag, "↑" + major + " | " + protocol + LogUtils.paddingLog(msg.getPadding()));
                    }
                    break;
                default:
                    Log.i(Tag, "↑发送：未解析的命令");
            }

        }
    }

    /*
    * ------------------------------------ 心跳 -----------------------------------------
    * */
    private synchronized void addMonitorNetTimerout() {
        //检查服务器心跳命令
        if (netTimer != null) {
            // Cancelling the old timer keeps a repeated ping from running two countdowns at once.
            netTimer.cancel();
            Log.w(Tag, "netTimer.cancel() 1");
        }
        netTimer = new Timer();
        // First tick one second after scheduling, then one per second.
        netTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // After ping with no received packets, the counter goes from 20 to 0 after about
                // 20 seconds.
                heartbeatDefaultTimeout--;
                if (heartbeatDefaultTimeout <= 0) {
                    Log.w(Tag, "====心跳超时");
                    //服务端断开connect时
                    if (GlobalParams.isConnected()) {
                        // While connected, the task is not cancelled, so disconnectConnection is
                        // called on each tick until updateTimer, another ping or closeIo stops it.
                        GlobalParams.disconnectConnection(false);
                    } else {
                        // Ends this task when not connected and resets the counter for any later
                        // ping.
                        cancel();
                        updateTimer();
                    }
                }
            }
        }, 1000, 1000);
    }

    /**
     * Called by the receive loop after each packet and by the timer task.
     */
    @Override
    public void updateTimer() {
        heartbeatDefaultTimeout = HEARTBEAT_DEFAULT_TIMEOUT;
    }

    /**
     * 发送命令线程
     */
    class SendOrderThread extends Thread {
        /**
         * Its loop drains ordersQueue; when the loop ends it tears down the connection through
         * closeIo.
         */
        public SendOrderThread() {
            setName("SendOrderThread");
        }

        @Override
        public void run() {
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
            sendCommand();
            closeIo(closeByUser);
            Log.i(Tag, "发送线程成功退出");
        }
    }

    /**
     * 工作线程
     */
    class WorkThread extends Thread {
        /**
         * Its loop delivers received headers to the callback, then it clears leftover headers
         * before closeIo.
         */
        public WorkThread() {
            setName("WorkThread");
        }

        @Override
        public void run() {
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
            handleCommand();
            workQueue.clear();
            closeIo(closeByUser);
            Log.i(Tag, "工作线程成功退出");
        }
    }

    /**
     * 接收命令线程
     */
    class ListenerLinkThread extends Thread {
        /**
         * Its loop reads from the socket; a stream end or failed read ends the loop and closes the
         * connection through closeIo.
         */
        public ListenerLinkThread() {
            setName("ListenerLinkThread");
        }

        @Override
        public void run() {
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
            recvCommand();
            closeIo(closeByUser);
            Log.i(Tag, "接收线程成功退出");
        }
    }
}
