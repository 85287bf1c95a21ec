/*
 * Runs upload tasks one at a time on a worker thread that the constructor starts. addBean puts a
 * task in a wait queue, and the worker moves it to a transfer queue and asks the server connection
 * to send the file. The set*Notify methods report outcomes: each updates the in-memory status map,
 * stores the state through TransferRecordDaoUtil, posts a sticky UpLoadSatusEvent and signals the
 * shared lock. The isTransfer flag keeps the worker parked until a success, cancel or fail notify
 * clears it. Other methods resume or cancel uploads over several channels and request downloads
 * from the cloud server.
 */
package com.nd.pptshell.fileintertransmission.common;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.nd.ppt.dbroadcast.entity.PPTShellCSFileTransferModule;
import com.nd.pptshell.App;
import com.nd.pptshell.R;
import com.nd.pptshell.bean.TransferFileV2;
import com.nd.pptshell.dao.TransferRecordInfo;
import com.nd.pptshell.daoutil.TransferRecordDaoUtil;
import com.nd.pptshell.event.UpLoadSatusEvent;
import com.nd.pptshell.fileintertransmission.adhoc.PPTECIFastFileHelper;
import com.nd.pptshell.global.GlobalParams;
import com.nd.pptshell.order.PPTShellTransferFileContinuTypeOrder;
import com.nd.pptshell.socket.ConnectionType;
import com.nd.pptshell.socket.TalkWithServer;
import com.nd.pptshell.socket.impl.googleprotobuf.CSServerHelper;
import com.nd.pptshell.socket.impl.googleprotobuf.transfile.AbsDownFile;
import com.nd.pptshell.socket.impl.googleprotobuf.transfile.FileStateBean;
import com.nd.pptshell.socket.impl.googleprotobuf.transfile.TransfersFile;
import com.nd.pptshell.tools.collection.DataAnalysisHelper;
import com.nd.pptshell.tools.transferppt.model.TransferStatus;
import com.nd.pptshell.util.ConstantUtils;
import com.nd.pptshell.util.FileUtils;
import com.nd.pptshell.util.Log;
import com.nd.pptshell.util.PPTShellFileType;
import com.nd.pptshell.util.ToastHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

import org.greenrobot.eventbus.EventBus;

public class TransferFileManager {
    private static final String TAG = "TransferFileManager";
    /**
     * waitQueue holds tasks not yet started. transferQueue holds the task handed to the server,
     * plus beans added back by setTransferNotify.
     */
    private LinkedBlockingQueue<FileStateBean> waitQueue = new LinkedBlockingQueue<>();
    private LinkedBlockingQueue<FileStateBean> transferQueue = new LinkedBlockingQueue<>();
    /**
     * Caches each task's status by task id, and getTransferStatus fills gaps from the database.
     * setMapStatus replaces it with whatever map it is given.
     */
    private Map<Long, TransferStatus> mapStatus = new ConcurrentHashMap<Long, TransferStatus>();
    private UploadFileThread mThread;
    /**
     * These flags are written by the notify methods on caller threads and read by the worker
     * inside its loop.
     */
    private Boolean exit = false;
    private Boolean success = false;
    private Boolean cancel = false;
    private boolean fail = false;
    private boolean isTransfer = false;
    private int i = 0;
    /**
     * The worker waits on this monitor, and addBean and every notify method signal it.
     */
    private final Object lock = new Object();
    /**
     * Id of the task most recently enqueued by addBean. removeQueen, setCancelNotify and
     * setFailNotify reset it to 0.
     */
    private long lastTaskId;

    public void setMapStatus(Map<Long, TransferStatus> map) {
        mapStatus = map;
    }

    public Map<Long, TransferStatus> getMapStatus() {
        return mapStatus;
    }

    /**
     * Each instance starts its own worker here, and that worker runs until exitThread.
     */
    public TransferFileManager() {
        mThread = new UploadFileThread();
        mThread.start();
    }

    /**
     * Returns true only when nothing waits and lastTaskId has been reset. For example, after task
     * 7 is added and taken by the worker, the queue is empty but lastTaskId is 7, so this returns
     * false until a success, cancel or fail for task 7 resets it.
     */
    public boolean isEmpty() {
        return waitQueue.isEmpty() && lastTaskId == 0;
    }

    /**
     * Returns true if any cached task is TRANSFERING, WAIT or WAITPC, and false for an empty map.
     */
    public boolean isTransfering() {
        if (mapStatus.isEmpty() || mapStatus.entrySet().isEmpty()) {
            return false;
        }
        Iterator<Map.Entry<Long, TransferStatus>> iter = mapStatus.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<Long, TransferStatus> entry = iter.next();
            TransferStatus status = entry.getValue();
            if (status == TransferStatus.TRANSFERING || status == TransferStatus.WAIT || status == TransferStatus.WAITPC) {
                return true;
            }

        }
        return false;
    }


    /**
     * Rejects a duplicate in two ways: the id is already waiting, or it equals lastTaskId, which
     * is the last added task even after the worker has taken it. An accepted task is marked WAIT
     * in the map and the database before the worker is woken.
     */
    public void addBean(FileStateBean fileStateBean) {
        Log.i(TAG, "addBean filename: " + fileStateBean.filename);
        try {
            Iterator<FileStateBean> iterator = waitQueue.iterator();
            while (iterator.hasNext()){
                FileStateBean fileBean = iterator.next();
                if(fileBean.taskId == fileStateBean.taskId){
                    Log.i(TAG, "addBean  fileStateBean.taskId == bean.taskId  filename: " + fileStateBean.filename);
                    return;
                }
            }
            if (lastTaskId != fileStateBean.taskId) {
                Log.i(TAG, "addBean waitQueue put filename: " + fileStateBean.filename);
                waitQueue.put(fileStateBean);
                lastTaskId = fileStateBean.taskId;
                mapStatus.put(fileStateBean.taskId, TransferStatus.WAIT);
                TransferRecordDaoUtil.updateTransferRecordState(fileStateBean.taskId, TransferStatus.WAIT.ordinal());
                EventBus.getDefault().postSticky(new UpLoadSatusEvent());
                // The worker holds the lock except while inside wait(), so this block, like every
                // notify method's, stalls until the worker is parked.
                synchronized (lock) {
                    if (waitQueue.size() != 0) {
                        lock.notify();
                    }
                }
            }

        } catch (InterruptedException | IllegalMonitorStateException e) {
            e.printStackTrace();
        }
    }

    class UploadFileThread extends Thread {
        public UploadFileThread() {
            Log.i(TAG, "UploadFileThread:" + this.getName());
        }

        @Override
        public void run() {
            // The lock is held for the whole loop and released only during wait(). The continue
            // statements send each wakeup back to re-check exit and both conditions.
            synchronized (lock) {
                while (exit == false) {
                    try {
                        if (waitQueue.size() == 0) {
                            Log.i(TAG, "UploadFileThread  run waitQueue size is 0");
                            lock.wait();
                            continue;
                        }
                        // While a task is in flight, wakeups from addBean or setWaitPcNotify just
                        // loop back to waiting. Only setSuccessNotify, setCancelNotify and
                        // setFailNotify clear isTransfer.
                        if (isTransfer) {
                            Log.i(TAG, "UploadFileThread  waitQueue wait()  ");
                            lock.wait();
                            continue;
                        }


                        // Takes the oldest waiting task; order is first in, first out.
                        FileStateBean fileBean = waitQueue.take();

                        String path = fileBean.fileFullPath;
                        // An empty path or a missing file fails the task at once, and the loop
                        // goes on to the next bean without waiting.
                        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                            transferQueue.put(fileBean);
                            Log.i(TAG, "UploadFileThread  waitQueue take()   filename " + fileBean.filename + " taskid:  " + fileBean.taskId);
                            // The order is sent before isTransfer is set and the status becomes
                            // TRANSFERING. Because the lock is held, no notify can run between
                            // these steps.
                            TalkWithServer.getInstance().sendFileOrder(fileBean);
                            isTransfer = true;
                            mapStatus.put(fileBean.taskId, TransferStatus.TRANSFERING);
                            TransferRecordDaoUtil.updateTransferRecordState(fileBean.taskId, TransferStatus.TRANSFERING.ordinal());
                            EventBus.getDefault().postSticky(new UpLoadSatusEvent());
                            if (!success || !cancel || !fail) {
                                Log.i(TAG, "UploadFileThread  run wait  " + waitQueue.size());
                                lock.wait();
                            }
                            // The outcome flags are cleared after each wakeup, so the next task
                            // starts with none set.
                            success = false;
                            cancel = false;
                            fail = false;

                        } else {
                            Log.i(TAG, "UploadFileThread  file not exists!   filename " + fileBean.filename + " taskid:  " + fileBean.taskId);
                            // This runs on the worker while it holds the lock; the monitor is
                            // reentrant, so the notify inside setFailNotify does not block.
                            setFailNotify(fileBean.taskId);
                        }
                    } catch (InterruptedException e) {
                        // An interrupt from exitThread arrives here, and the loop then sees exit
                        // and ends.
                        Log.e(TAG, "", e);
                    }
                }
            }
        }
    }

    /**
     * Sets exit and interrupts the worker so a pending wait() throws. The reference is dropped, so
     * this instance cannot start a new worker.
     */
    public synchronized void exitThread() {
        exit = true;
        if (mThread != null) {
            mThread.interrupt();
        }
        mThread = null;
    }

    /**
     * Clears only the status cache; the queues and the stored records stay unchanged.
     */
    public void clearStatus() {
        mapStatus.clear();
    }

    /**
     * Clears isTransfer so the woken worker takes the next waiting bean.
     */
    public void setSuccessNotify(long taskId) {
        success = true;
        isTransfer = false;
        Log.i("send ppt error", "setSuccessNotify taskId " + taskId);
        removeTransferingQueen(taskId);
        mapStatus.put(taskId, TransferStatus.COMPLETE);
        TransferRecordDaoUtil.updateTransferRecordState(taskId, TransferStatus.COMPLETE.ordinal());
        EventBus.getDefault().postSticky(new UpLoadSatusEvent());
        synchronized (lock) {
            lock.notify();
        }

    }

    /**
     * Picks the queue by the task's current status, which may be loaded from the database.
     * TRANSFERING means transferQueue; any other status means waitQueue.
     */
    public void removeQueen(long taskId) {
        if (getTransferStatus(taskId) == TransferStatus.TRANSFERING) {
            removeTransferingQueen(taskId);
        } else {
            removeWaitQueen(taskId);
        }
    }

    public void removeTransferingQueen(long taskId) {
        Log.i(TAG, "removeTransferingQueen taskid: " + taskId);
        removeQueen(transferQueue, taskId);
    }

    public void removeWaitQueen(long taskId) {
        removeQueen(waitQueue, taskId);
    }

    /**
     * Always resets lastTaskId to 0, even if the task is not found. When the task is found, its
     * bean and map entry are removed. The notify callers put a new status back into the map right
     * after.
     */
    private void removeQueen(LinkedBlockingQueue<FileStateBean> queue, long taskId) {
        lastTaskId = 0;
        FileStateBean removeFileBean = null;
        for (FileStateBean fileBean : queue) {
            if (fileBean.taskId == taskId) {
                removeFileBean = fileBean;
            }
        }
        if (removeFileBean != null) {
            Log.i(TAG, "removeQueen  queue.remove  taskid：" + taskId);
            queue.remove(removeFileBean);
            mapStatus.remove(taskId);
        }
    }

    /**
     * Marks a resumed task TRANSFERING and rebuilds its bean from the stored record, without
     * touching waitQueue or isTransfer. The record for taskId must exist, because its fields are
     * read directly.
     */
    public void setTransferNotify(long taskId) {
        Log.i(TAG, "setTransferNotify taskId " + taskId);
        mapStatus.put(taskId, TransferStatus.TRANSFERING);
        TransferRecordDaoUtil.updateTransferRecordState(taskId, TransferStatus.TRANSFERING.ordinal());
        TransferRecordInfo transferRecordInfo = TransferRecordDaoUtil.getTransferRecordByTaskId(taskId);
        try {
            transferQueue.put(buildTransferBean(taskId, transferRecordInfo.getTFilePath(), transferRecordInfo.getTFileName(), transferRecordInfo.getTFileSize(), transferRecordInfo.getTFileCrc()));
        } catch (InterruptedException e) {
            Log.e(TAG, "setTransferNotify taskId " + taskId, e);
        }
        EventBus.getDefault().postSticky(new UpLoadSatusEvent());
        synchronized (lock) {
            lock.notify();
        }
    }

    /**
     * Resets lastTaskId and clears isTransfer so the worker can move on after the cancel.
     */
    public void setCancelNotify(long taskId) {
        lastTaskId = 0;
        cancel = true;
        isTransfer = false;
        Log.i(TAG, "setCancelNotify taskId " + taskId);
        // The queue is chosen while the old status still stands, before CANCEL overwrites it.
        removeQueen(taskId);
        mapStatus.put(taskId, TransferStatus.CANCEL);
        TransferRecordDaoUtil.updateTransferRecordState(taskId, TransferStatus.CANCEL.ordinal());
        EventBus.getDefault().postSticky(new UpLoadSatusEvent());
        Log.i("cancel_all_task", "setCancelNotify  " + taskId);
        synchronized (lock) {
            lock.notify();
        }
    }

    /**
     * Leaves isTransfer set, so the woken worker goes straight back to waiting. The task's status
     * becomes WAITPC, which isTransfering still counts as busy.
     */
    public void setWaitPcNotify(long taskId) {
        removeTransferingQueen(taskId);
        mapStatus.put(taskId, TransferStatus.WAITPC);
        TransferRecordDaoUtil.updateTransferRecordState(taskId, TransferStatus.WAITPC.ordinal());
        EventBus.getDefault().postSticky(new UpLoadSatusEvent());
        synchronized (lock) {
            lock.notify();
        }
    }

    /**
     * Called from the worker for missing files, from uploads that cannot start, and for every task
     * in cancelAllTransferFile. It frees the worker the same way as a cancel, but records FAILED.
     */
    public void setFailNotify(long taskId) {
        lastTaskId = 0;
        fail = true;
        isTransfer = false;
        Log.i(TAG, "setFailNotify taskId " + taskId);
        removeQueen(taskId);
        mapStatus.put(taskId, TransferStatus.FAILED);
        TransferRecordDaoUtil.updateTransferRecordState(taskId, TransferStatus.FAILED.ordinal());
        EventBus.getDefault().postSticky(new UpLoadSatusEvent());
        synchronized (lock) {
            lock.notify();
        }
    }

    /**
     * A missing cache entry is loaded from the database and used as an index into
     * TransferStatus.values(). The stored number must therefore be a valid ordinal, or the lookup
     * throws. The loaded value is cached for later calls.
     */
    public TransferStatus getTransferStatus(long taskId) {
        TransferStatus status = mapStatus.get(taskId);
        if (mapStatus.size() == 0 || status == null) {
            status = TransferStatus.values()[TransferRecordDaoUtil.getTransferStateByTaskId(taskId)];
            mapStatus.put(taskId, status);
        }
        return status;
    }

    //取消所有等待中和正在传输的任务
    public void cancelAllTransferFile() {
        Log.i(TAG, "cancelAllTransferFile waitQueue size: " + waitQueue.size());
        // Waiting and in-flight tasks are both marked FAILED, not CANCEL. Waiting tasks are
        // drained first so the worker cannot start any of them.
        if (waitQueue != null && !waitQueue.isEmpty()) {
            List<FileStateBean> waitBeans = new ArrayList<>();
            waitQueue.drainTo(waitBeans);
            for (FileStateBean fileBean : waitBeans) {
                Log.i(TAG, "cancelAllTransferFile waitQueue take taskid：" + fileBean.taskId);
                setFailNotify(fileBean.taskId);
            }
        }
        Log.i(TAG, "cancelAllTransferFile transferQueue size: " + transferQueue.size());
        // Each in-flight bean is taken before setFailNotify runs, so that method's removeQueen
        // finds nothing left to remove. Only the flags, status, database and event are updated.
        if (transferQueue != null && !transferQueue.isEmpty()) {
            while (!transferQueue.isEmpty()) {
                try {
                    FileStateBean fileBean = transferQueue.take();
                    Log.i(TAG, "cancelAllTransferFile  transferQueue take taskid：" + fileBean.taskId);
                    setFailNotify(fileBean.taskId);
                } catch (InterruptedException e) {
                    Log.e(TAG, "cancelWaitingFile", e);
                }
            }
        }
    }

    /**
     * Builds a resumable V2 bean with fixed file type 13. The listener only logs onCancel and
     * ignores the other callbacks.
     */
    public FileStateBean buildTransferBean(long taskId, String fileFullPath, String fileName, long size, long crc) {
        FileStateBean bean = new FileStateBean();
        bean.taskId = taskId;
        bean.fileFullPath = fileFullPath;
        bean.filename = fileName;
        bean.filesize = size;
        bean.filetype = 13;
        bean.isV2Transfer = true;
        bean.isBreakPointResume = true;
        bean.filecrc = crc;
        bean.listener = new AbsDownFile.TransListener() {

            @Override
            public void onComplete(FileStateBean fileStateBean) {

            }

            @Override
            public void onFailure(@Nullable FileStateBean filenfo, @NonNull Exception exception) {

            }

            @Override
            public void onCancel(FileStateBean fileStateBean) {
                Log.i(TAG, "onCancel :");
            }

            @Override
            public void onProgress(long progress) {

            }

        };
        return bean;
    }

    /**
     * Resumes an upload. When the device is connected and the file still exists, it sends a resume
     * check-exist order as a common file, with a null CRC sent as 0. Otherwise the task is failed.
     */
    public void uploadFile(TransferRecordInfo transferRecordInfo) {
        if (GlobalParams.isConnected()) {
            Log.i(TAG, "uploadFile filename: " + transferRecordInfo.getTFileName());
            File file = new File(transferRecordInfo.getTFilePath());
            if (file.exists()) {
                TransferFileV2 transferFileV2 = new TransferFileV2();
                transferFileV2.setTask_id(transferRecordInfo.getTTaskId());
                transferFileV2.setFile_Type(PPTShellFileType.FILE_TYPE_COMMON_FILE.ordinal());
                transferFileV2.setFile_name(transferRecordInfo.getTFileName());
                transferFileV2.setFile_CRC(transferRecordInfo.getTFileCrc() == null ? 0L : transferRecordInfo.getTFileCrc());
                transferFileV2.setFile_Size(transferRecordInfo.getTFileSize());
                TalkWithServer.getInstance().sendResumeCheckExistV2Order(transferFileV2, PPTShellTransferFileContinuTypeOrder.TFCF_LOCAL_PPT_TRANSFER.ordinal());
            } else {
                Log.i(TAG, "uploadFile filename: " + transferRecordInfo.getTFileName() + " file not exists!!");
                setFailNotify(transferRecordInfo.getTTaskId());
            }
        } else {
            Log.i(TAG, "uploadFile filename: " + transferRecordInfo.getTFileName() + " not connect!!");
            setFailNotify(transferRecordInfo.getTTaskId());
        }
    }

    /**
     * Fails the task first, so state and UI update at once. It then tells the server connection,
     * the CS transfer and the fast-file helper to stop, and logs the cancel for analytics.
     */
    public void uploadCancel(TransferRecordInfo transferRecordInfo) {
        Log.i(TAG, "uploadCancel");
        //uiChange
        setFailNotify(transferRecordInfo.getTTaskId());

        //客户端取消
        FileStateBean fileStateBean = new FileStateBean();
        fileStateBean.taskId = transferRecordInfo.getTTaskId();
        fileStateBean.fileFullPath = transferRecordInfo.getTFilePath();
        fileStateBean.filename = transferRecordInfo.getTFileName();
        fileStateBean.filecrc = transferRecordInfo.getTFileCrc();
        fileStateBean.listener = new AbsDownFile.TransListener() {

            @Override
            public void onComplete(FileStateBean fileStateBean) {

            }

            @Override
            public void onFailure(@Nullable FileStateBean fileStateBean, @NonNull Exception exception) {
                // An asynchronous failure of the cancel reports analytics with state 2, while the
                // direct path below always reports state 1.
                sendCancelAnalysis(fileStateBean.filename,
                        FileUtils.getFileExtension(fileStateBean.filename),
                        2, ConstantUtils.uplaodProgress, ConstantUtils.uplaoadBeginTime,
                        System.currentTimeMillis());
            }

            @Override
            public void onCancel(FileStateBean fileStateBean) {

            }

            @Override
            public void onProgress(long progress) {

            }

        };
        TalkWithServer.getInstance().cancelSendUploadFile(fileStateBean);

        // A non-direct PC record over INTERNET stops only this task's CS transfer, keyed by task
        // id as a string. Any other non-direct record stops the CS helper with no argument, and a
        // direct record skips this step.
        if (transferRecordInfo.getTClientType() == Constant.CLIENT_TYPE.PC.ordinal() && !transferRecordInfo.getTIsDirect()
                && GlobalParams.getConnectionType() == ConnectionType.INTERNET) {
            CSServerHelper.getInstance().stop(String.valueOf(transferRecordInfo.getTTaskId()));
        } else if (!transferRecordInfo.getTIsDirect()) {
            CSServerHelper.getInstance().stop();
        }

        sendCancelAnalysis(fileStateBean.filename,
                FileUtils.getFileExtension(fileStateBean.filename),
                1, ConstantUtils.uplaodProgress, ConstantUtils.uplaoadBeginTime,
                System.currentTimeMillis());

        // PC records cancel a receive and MOBILE records cancel a send; any other client type
        // value does neither.
        if(transferRecordInfo.getTClientType() == Constant.CLIENT_TYPE.PC.ordinal()){
            PPTECIFastFileHelper.getInstance().cancelReceive(transferRecordInfo.getTTaskId());
        }else if(transferRecordInfo.getTClientType() == Constant.CLIENT_TYPE.MOBILE.ordinal()){
            PPTECIFastFileHelper.getInstance().cancelSend(transferRecordInfo.getTTaskId());
        }
    }

    private void sendCancelAnalysis(String fileName, String fileType, int operateState, int progress, long startTime, long endTime) {
        DataAnalysisHelper.getInstance().eventCancelUpload(operateState, fileName, fileType, progress, startTime, endTime);
    }

    /**
     * Asks for a cloud-stored file by dentry id, using the task id as the random id and type 13.
     * When not connected, it only shows a no-network toast.
     */
    public void downloadFileFromCs(TransferRecordInfo transferRecordInfo) {
        if (GlobalParams.isConnected()) {
            PPTShellCSFileTransferModule.PPTShellCSFileDownload.Builder cDownload =
                    PPTShellCSFileTransferModule.PPTShellCSFileDownload.newBuilder();
            cDownload.setDentryID(transferRecordInfo.getTDentryId());
            cDownload.setRandomID(String.valueOf(transferRecordInfo.getTTaskId()));
            cDownload.setFileName(transferRecordInfo.getTFileName());
            // The long CRC is cast to int, which keeps its low 32 bits; for example, 4294967297
            // becomes 1. A null CRC is sent as 0.
            cDownload.setFileCrc(transferRecordInfo.getTFileCrc() == null ? 0 : (int) transferRecordInfo.getTFileCrc().longValue());
            cDownload.setFileSize(transferRecordInfo.getTFileSize());
            cDownload.setFileType(13);
            // Uses a new TransfersFile for each request.
            new TransfersFile().autoDownloadFile(cDownload.build());
        } else {
            ToastHelper.showCustomToast(App.context(), App.context().getString(R.string.courseware_no_network_tip1),
                    R.drawable.transfer_ppt_file_not_exist);
        }
    }
}
