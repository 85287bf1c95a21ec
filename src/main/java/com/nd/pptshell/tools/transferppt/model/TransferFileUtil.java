/*
 * Runs one background thread that sends queued PPT files one at a time through TalkWithServer and
 * records each file's TransferStatus in mapStatus. addBean queues a file and wakes the thread; the
 * thread takes one bean, sends it, marks it TRANSFERING, then waits on lock. setSuccessNotify,
 * setCancelNotify and setFailNotify clear isTransfer and notify, letting the next bean be taken,
 * while setWaitPcNotify only notifies, so the thread wakes, finds isTransfer still set and waits
 * again. A sticky UpLoadSatusEvent is posted when a file is queued, starts, waits for the PC,
 * fails or is cancelled.
 */
package com.nd.pptshell.tools.transferppt.model;

import com.nd.pptshell.event.UpLoadSatusEvent;
import com.nd.pptshell.socket.TalkWithServer;
import com.nd.pptshell.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

import org.greenrobot.eventbus.EventBus;

public class TransferFileUtil {
    private static final String TAG = "TransferFileUtil";
    /**
     * Files not yet taken by the worker thread.
     */
    private LinkedBlockingQueue<TransferPPTStateBean> queue = new LinkedBlockingQueue<>();

    /**
     * Name of the last file added; blank means none. Cancel, fail, removeUploadQueen and the
     * success of that same file clear it.
     */
    private String lastFileName ="";
    /**
     * The single worker thread; null after exitThread.
     */
    private UploadFileThread mThread;

    public Map<String, TransferStatus> getMapStatus() {
        return mapStatus;
    }

    /**
     * Keyed by filename, so two beans with the same filename share one status.
     */
    private Map<String, TransferStatus> mapStatus = new ConcurrentHashMap<>(); // 记录ppt文件的状态

    // 判断当前上传队列是否为空
    public boolean isEmpty() {
        // A file already taken by the worker keeps this false until its success, cancel or fail
        // clears lastFileName.
        return queue.isEmpty() && lastFileName.equals("");
    }

    // 判断当前是否有文件正在上传或等待上传
    public boolean isTransfering() {
        // Returns true at the first entry that is TRANSFERING, WAIT or WAITPC; COMPLETE, CANCEL
        // and FAILED do not count.
        if (!mapStatus.isEmpty() && !mapStatus.entrySet().isEmpty()) {
            Iterator<Map.Entry<String, TransferStatus>> iter = mapStatus.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, TransferStatus> entry = iter.next();
                TransferStatus status = entry.getValue();
                if (status == TransferStatus.TRANSFERING || status == TransferStatus.WAIT || status == TransferStatus.WAITPC) {
                    return  true;
                }
            }
        }
        return false;
    }

    // 取消所有等待中的任务
    public void cancelAllTask(){
        // Touches only WAIT entries. removeUploadQueen puts CANCEL, then iterator.remove drops the
        // entry, so cancelled waiting files vanish from mapStatus rather than showing CANCEL;
        // TRANSFERING and WAITPC files are left alone.
        Iterator<Map.Entry<String, TransferStatus>> iterator = mapStatus.entrySet().iterator();
        while(iterator.hasNext()) {
            Map.Entry<String, TransferStatus> entry = iterator.next();
            if (entry.getValue() == TransferStatus.WAIT) {
                removeUploadQueen(entry.getKey());
                iterator.remove();
            }
            Log.i("cancel_all_task", "queue size  " + queue.size() + " " + entry.getKey());
        }
    }

    /**
     * Starts the worker at once; each instance owns one thread until exitThread.
     */
    public TransferFileUtil() {
        mThread = new UploadFileThread();
        mThread.start();
    }

    public void addBean(TransferPPTStateBean bean) {
        try {
            // 去除重复添加一个文件到线程的情况
            if (queue.contains(bean)) {
                return;
            }

            // Re-adding the file named by lastFileName does not queue it again but still marks it
            // WAIT; for example, adding a.ppt again while the worker is sending it only flips its
            // status back to WAIT.
            if (!lastFileName.equals(bean.filename)) {
                queue.put(bean);
            }
            lastFileName = bean.filename;

            mapStatus.put(bean.filename, TransferStatus.WAIT);

            EventBus.getDefault().postSticky(new UpLoadSatusEvent());

            // notify must be called while holding lock; the worker holds lock except while
            // waiting, so this block waits until the worker is idle.
            synchronized (lock) {
                if (queue.size() != 0) {
                    lock.notify();
                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (IllegalMonitorStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Outcome flags shared between caller threads and the worker; the worker resets success,
     * cancel and fail after each wake, and isTransfer stops it from taking the next bean.
     */
    private Boolean exit = false;
    private Boolean success = false;
    private Boolean cancel = false;
    private boolean fail = false;
    private boolean isTransfer = false;
    private int waitCount = 0;

    /**
     * exit is set before the interrupt, so the InterruptedException caught in run leads to a loop
     * check that ends the thread; a second call does nothing because mThread is already null.
     */
    public synchronized void exitThread() {
        if (mThread != null) {
            exit = true;

            UploadFileThread t = mThread;
            mThread = null;
            t.interrupt();
        }
    }

    /**
     * Monitor for the wait and notify handshake between the worker and the notify methods.
     */
    private final Object lock = new Object();

    // 清空上传状态
    public void clearStatus() {
        // Clears statuses only; queued beans stay queued.
        mapStatus.clear();
    }

    class UploadFileThread extends Thread {
        public UploadFileThread() {
            Log.i(TAG, "UploadFileThread:" + getName());
        }

        @Override
        public void run() {
            // The worker holds lock for its whole loop and releases it only inside wait.
            synchronized (lock) {
                while (!exit) {
                    try {
                        if (queue.size() == 0) {
                            Log.i("cancel_all_task", "run queue size  " + queue.size());
                            // Nothing queued: wait until some notify, then re-check the loop.
                            lock.wait();
                        } else {
                            if (isTransfer) {
                                Log.i("send ppt error", "queue wait()  filename:  " + (waitCount++));
                                Log.i("cancel_all_task", "isTransfer  " + isTransfer);
                                // A file is still in flight, so the next bean stays queued until
                                // success, cancel or fail clears isTransfer.
                                lock.wait();
                            } else {
                                TransferPPTStateBean bean = queue.take();
                                Log.i(TAG, "run/UploadFileThread:" + getName() + ":" + getId());
                                Log.i("send ppt error", "queue take()  filename " + bean.filename);
                                Log.i("cancel_all_task", "isTransfer  " + bean.filename);
                                TalkWithServer.getInstance().sendFileOrder(bean);
                                isTransfer = true;

                                mapStatus.put(bean.filename, TransferStatus.TRANSFERING);
                                EventBus.getDefault().postSticky(new UpLoadSatusEvent());
                                // 放在wait前面，防止在任务取消之前已经收到通知
                                if (!success || !cancel || !fail) {
                                    Log.i("cancel_all_task", "run wait  " + queue.size());
                                    lock.wait();
                                }
                                // Resets whichever outcome woke the thread, ready for the next
                                // file.
                                success = false;
                                cancel = false;
                                fail = false;
                            }
                        }
                    } catch (InterruptedException e) {
                        Log.e(TAG, "", e);
                    }
                }
            }
        }
    }

    /**
     * Clears lastFileName only for the same name: if a.ppt is sending and b.ppt was added after
     * it, success of a.ppt keeps b.ppt recorded.
     */
    public void setSuccessNotify(String filename) {
        success = true;
        isTransfer = false;
        Log.i("send ppt error", "setSuccessNotify filename " + filename);
        if (lastFileName.equals(filename)) {
            lastFileName = "";
        }
        mapStatus.put(filename, TransferStatus.COMPLETE);
        synchronized (lock) {
            lock.notify();
        }
    }

    /**
     * Scans the whole queue, keeping the last bean with that filename, and removes that one; if
     * none matches, status and events stay unchanged, but lastFileName is cleared either way.
     */
    public void removeUploadQueen(String filename) {
        lastFileName = "";
        TransferPPTStateBean pptStateBean = null;
        for(TransferPPTStateBean bean : queue) {
            if (bean.filename.equals(filename)) {
                pptStateBean = bean;
            }
        }
        if (pptStateBean != null) {
            queue.remove(pptStateBean);
            mapStatus.put(filename, TransferStatus.CANCEL);
            EventBus.getDefault().postSticky(new UpLoadSatusEvent());
        }
    }

    public void setCancelNotify(String filename) {
        cancel = true;
        isTransfer = false;
        Log.i(TAG, "setCancelNotify filename " + filename);
        lastFileName = "";
        mapStatus.put(filename, TransferStatus.CANCEL);
        EventBus.getDefault().postSticky(new UpLoadSatusEvent());
        Log.i("cancel_all_task", "setCancelNotify  " + filename);
        synchronized (lock) {
            lock.notify();
        }
    }

    // 等待pc端确认
    public void setWaitPcNotify(String filename) {
        mapStatus.put(filename, TransferStatus.WAITPC);
        EventBus.getDefault().postSticky(new UpLoadSatusEvent());
        synchronized (lock) {
            lock.notify();
        }
    }

    // 上传失败
    public void setFailNotify(String filename) {
        fail = true;
        isTransfer = false;
        Log.i(TAG, "setFailNotify filename " + filename);
        lastFileName = "";
        mapStatus.put(filename, TransferStatus.FAILED);
        EventBus.getDefault().postSticky(new UpLoadSatusEvent());
        synchronized (lock) {
            lock.notify();
        }
    }
}
