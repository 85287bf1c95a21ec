/*
 * Tracks which progress listeners are attached to which transferring file, keyed by the entry's
 * crc. Each manage and unManage call is mirrored onto the transfer-file handler stored in
 * AHandleHelper.handleOrderMap under the ACTION_TRANSFER_FILE ordinal. The local map is updated
 * even when that handler is absent, so hasTransferTaskDoing and destroy reflect what callers
 * requested rather than what was registered.
 */
package com.nd.pptshell.filetransfer;

import com.nd.pptshell.bean.TransFileEntry;
import com.nd.pptshell.order.PPTShellMajorOrder;
import com.nd.pptshell.order.helper.handle.AHandleHelper;
import com.nd.pptshell.order.helper.handle.impl.HandleTransferFileHelper;
import com.nd.pptshell.order.helper.handle.impl.HandleTransferFileHelper.FileTransferProgressListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 本地文件传输管理者
 * 用于注册和注销传输进度监听器
 *
 */
public class LocalFileTransferManager {

    private static final String TAG = LocalFileTransferManager.class.getSimpleName();

    /**
     * unManage removes a crc key once its list becomes empty, so any key present has at least one
     * listener until destroy runs.
     */
    private Map<Long, List<FileTransferProgressListener>> mFileTransferListeners = new
            HashMap<>();

    /**
     * 管理传输文件目标进度监听者，以便销毁时集中释放
     *
     * @param fle 传输文件
     * @param l   文件传输进度监听者
     */
    public void manage(TransFileEntry fle, FileTransferProgressListener l) {
        List<FileTransferProgressListener> ls = mFileTransferListeners.get(fle.crc);
        if (ls == null) {
            ls = new ArrayList<>();
            mFileTransferListeners.put(fle.crc, ls);
        }
        // A listener passed twice for the same crc is stored and registered twice; unManage
        // removes only one occurrence per call.
        ls.add(l);
        registerFileTransferListener(fle.crc, l);
    }

    /**
     * 解除对传输文件目标进度监听者的管理
     *
     * @param fle 传输文件
     * @param l   文件传输进度监听者
     */
    public void unManage(TransFileEntry fle, FileTransferProgressListener l) {
        List<FileTransferProgressListener> ls = mFileTransferListeners.get(fle.crc);
        if (ls != null && !ls.isEmpty()) {
            ls.remove(l);
            if (ls.isEmpty()) {
                mFileTransferListeners.remove(fle.crc);
            }
        }
        // Unregistration runs even when the listener was never managed here, so callers may
        // unManage unconditionally.
        unRegisterFileTransferListener(fle.crc, l);
    }

    /**
     * 当前是否有传输任务在进行
     *
     * @return 有受管理的监听者时为 true
     */
    public boolean hasTransferTaskDoing() {
        // True while any crc still has a managed listener; it does not check the state of the
        // transfers themselves.
        return !mFileTransferListeners.isEmpty();
    }

    /**
     * 销毁
     */
    public void destroy() {
        if (mFileTransferListeners == null || mFileTransferListeners.isEmpty()) {
            return;
        }

        // The loop only clears the lists and never the map itself, so iterating keySet is not
        // disturbed; the map is emptied after the loop.
        for (Long uniqueKey : mFileTransferListeners.keySet()) {
            List<FileTransferProgressListener> fileTransferProgressListeners =
                    mFileTransferListeners.get(uniqueKey);

            if (fileTransferProgressListeners != null && !fileTransferProgressListeners.isEmpty
                    ()) {
                for (FileTransferProgressListener l : fileTransferProgressListeners) {
                    unRegisterFileTransferListener(uniqueKey, l);
                }
                fileTransferProgressListeners.clear();
            }
        }
        mFileTransferListeners.clear();
    }

    private void registerFileTransferListener(long crc, FileTransferProgressListener l) {
        AHandleHelper fileTransferHelper = AHandleHelper.handleOrderMap.get
                (PPTShellMajorOrder.ACTION_TRANSFER_FILE.ordinal());
        // The handler is looked up on every call; if it is missing or of another type,
        // registration is silently skipped.
        if (fileTransferHelper == null || !(fileTransferHelper instanceof
                HandleTransferFileHelper)) {
            return;
        }
        ((HandleTransferFileHelper) fileTransferHelper).registerFileTransferListener(crc, l);
    }

    private void unRegisterFileTransferListener(long crc, FileTransferProgressListener l) {
        AHandleHelper fileTransferHelper = AHandleHelper.handleOrderMap.get
                (PPTShellMajorOrder.ACTION_TRANSFER_FILE.ordinal());
        if (fileTransferHelper == null || !(fileTransferHelper instanceof
                HandleTransferFileHelper)) {
            return;
        }
        ((HandleTransferFileHelper) fileTransferHelper).unRegisterFileTransferListener(crc, l);
    }
}
