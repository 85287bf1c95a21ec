/*
 * Runs file sending and receiving over the adhoc channel and reports its progress to listeners and
 * the EventBus. A lazily created singleton starts sends through AdhocManager and records each
 * task's session in an AdhocTransData cache. Methods tagged with @AdhocMsgType then handle the
 * start, progress, end and exception callbacks for both directions. Progress handlers look an
 * entry up by session id, while end and exception handlers remove it. An entry therefore lasts
 * from its start until its first end or exception. Cancelling maps a task id to its session and
 * asks AdhocManager to cancel that session.
 */
package com.nd.pptshell.fileintertransmission.adhoc;

import android.os.RemoteException;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.nd.pptshell.adhoc.AdhocManager;
import com.nd.pptshell.adhoc.dispatch.AdhocMsg;
import com.nd.pptshell.adhoc.dispatch.AdhocMsgMethodName;
import com.nd.pptshell.adhoc.dispatch.AdhocMsgType;
import com.nd.pptshell.bean.TransFileEntry;
import com.nd.pptshell.bean.TransferFileV2;
import com.nd.pptshell.bean.VersionInfo;
import com.nd.pptshell.event.FileTransferCancelEvent;
import com.nd.pptshell.event.FileTransferEnd;
import com.nd.pptshell.event.FileTransferUpProgressEvent;
import com.nd.pptshell.event.TransferFileEvent;
import com.nd.pptshell.fileintertransmission.util.NotificationUtil;
import com.nd.pptshell.global.GlobalParams;
import com.nd.pptshell.socket.ConnectionType;
import com.nd.pptshell.socket.TalkWithServer;
import com.nd.pptshell.util.ConstantUtils;
import com.nd.pptshell.util.FilePathUtils;
import com.nd.pptshell.util.FileTransferListener;
import com.nd.pptshell.util.FileWriterHelper;
import com.nd.pptshell.util.Log;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class PPTECIFastFileHelper {

    private static final String TAG = PPTECIFastFileHelper.class.getSimpleName();

    /**
     * These are values of AdhocMsg.errorCode that fileSendException treats specially: a user
     * cancel is silent, and a TCP transfer failure goes to the listener.
     */
    private static final int ERROR_USER_CANCEL = -48;
    private static final int ERROR_TCP_TRANS = -50;
    /**
     * Sends add entries here in eciFastTransferFile and receives add them in fileRecieveStart.
     * Every callback below reads or removes them.
     */
    private AdhocTransData mTransCache = new AdhocTransData();

    private PPTECIFastFileHelper() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private static PPTECIFastFileHelper instance;

    /**
     * The outer check skips the lock once the instance exists. The inner check stops two threads
     * that both passed the outer check from each creating an instance.
     */
    public static PPTECIFastFileHelper getInstance() {
        if (instance == null) {
            synchronized (PPTECIFastFileHelper.class) {
                if (instance == null) {
                    instance = new PPTECIFastFileHelper();
                }
            }
        }
        return instance;
    }

    /**
     * The cache is emptied before each session is cancelled. Exception callbacks for these
     * sessions then find no entry and post nothing.
     */
    public void cancelFastTransfer() {
        Log.i(TAG, "@@@@@ cancelFastTransfer All");
        List<AdhocTransBean> list = mTransCache.removeAll();
        if (list != null && list.size() >= 0) {
            for (AdhocTransBean bean : list) {
                AdhocManager.getInstance().cancel(bean.sessionId);
            }
        }
    }

    public void cancelSend(long taskId) {
        Log.i(TAG, "@@@@@ cancelSend,taskId" + taskId);
        // Zero means the task is not cached. A negative session stored by a failed start is also
        // rejected here.
        long session = mTransCache.getSessionByTaskId(taskId);
        if (session > 0) {
            Log.i(TAG, "@@@@@ cancelSend,session = " + session);
            AdhocManager.getInstance().cancel(session);
        } else {
            Log.e(TAG, "@@@@@ cancelSend error,session = " + session);
        }
    }

    public void cancelReceive(long taskId) {
        Log.i(TAG, "@@@@@ cancelReceive,taskId=" + taskId);
        // This is the same lookup as cancelSend. fileRecieveProgress also calls it when fetching
        // the receive entry fails.
        long session = mTransCache.getSessionByTaskId(taskId);
        if (session > 0) {
            Log.i(TAG, "@@@@@ cancelReceive,session = " + session);
            AdhocManager.getInstance().cancel(session);
        } else {
            Log.e(TAG, "@@@@@ cancelReceive error,session = " + session);
        }
    }

    /**
     * 文件传输
     */
    public boolean eciFastTransferFile(String filePath, TransFileEntry fileEntry, TransferFileV2 transFile, FileTransferListener listener) {
        // When the PC side lacks this feature, the method returns false without touching the
        // cache, so the caller knows the request was not taken.
        boolean isSuport = GlobalParams.isSupportFunctionForPc(VersionInfo.TOOL_VERSION_POSITION.ECIFILE_TRANFER);
        if (!isSuport) {
            Log.i(TAG, "@@@@@ eciFastTransferFile is not Support");
            return false;
        }
        showToast("使用自组网传输文件");

        Log.i(TAG, "@@@@@ eciFastTransferFile taskid =" + transFile.getTask_id());
        Gson gson = new Gson();
        // The file's TransferFileV2 metadata is sent as a JSON byte payload along with the file.
        // fileRecieveStart parses incoming payloads of the same type.
        String tran = gson.toJson(transFile);
        long session = AdhocManager.getInstance().eciFastTransferFile(filePath, tran.getBytes());
        // The entry is stored before the session is checked, so a negative session is still cached
        // under the task id, and cancelSend's session > 0 test ignores it.
        mTransCache.put(transFile.getTask_id(), session, transFile, listener);
        // A negative session from AdhocManager means the send could not start.
        if (session < 0) {
            Log.i(TAG, "@@@@@ eciFastTransferFile is not Support -2");
            return false;
        }
        return true;
    }


    @AdhocMsgType(type = AdhocMsgMethodName.ECI_LINK_SUCCESS)
    public void eciLinkSucess(AdhocMsg msg) {
        Log.i(TAG, "@@@@@ eciLinkSucess");
        showToast("自组网连接成功");
        try {
            // Once the link is up, this device's id is sent to the peer as a setUUID command.
            JSONObject json = new JSONObject();
            json.put("operator", "setUUID");
            json.put("guid", String.valueOf(ConstantUtils.DEVICE_ID));
            byte[] data = json.toString().getBytes();
            // If there is no adhoc handle, the command is skipped without any error.
            if (AdhocManager.getInstance().getAdhoc() != null) {
                Log.i(TAG, "onConnectionAvaialble sendCmd");
                AdhocManager.getInstance().getAdhoc().sendCmd(data, 3600);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (RemoteException e) {
            e.printStackTrace();
        }

    }

    @AdhocMsgType(type = AdhocMsgMethodName.ECI_SEND_CMD)
    public void sendGuidToPC(AdhocMsg msg) {
        // The id is resent only when the main connection is LAN. Other connection types return
        // without sending.
        if (GlobalParams.getConnectionType() != ConnectionType.LAN) {
            return;
        }
        Log.i(TAG, "@@@@@ ECI_SEND_CMD");
        showToast("自组网换IP成功，ECI_SEND_CMD");
        try {
            JSONObject json = new JSONObject();
            json.put("operator", "setUUID");
            json.put("guid", String.valueOf(ConstantUtils.DEVICE_ID));
            byte[] data = json.toString().getBytes();
            if (AdhocManager.getInstance().getAdhoc() != null) {
                Log.i(TAG, "onConnectionAvaialble sendCmd");
                AdhocManager.getInstance().getAdhoc().sendCmd(data, 3600);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (RemoteException e) {
            e.printStackTrace();
        }

    }

    @AdhocMsgType(type = AdhocMsgMethodName.FILE_SEND_START)
    public void fileTransferStart(AdhocMsg msg) {
        //do nothing
    }

    @AdhocMsgType(type = AdhocMsgMethodName.FILE_SEND_PROGRESS)
    public void fileTransferProgress(AdhocMsg msg) {
        // The TalkWithServer heartbeat is reset before the null check, so this happens even for a
        // null message.
        TalkWithServer.getInstance().resetHeartBeat();
        if (msg == null) {
            return;
        }
        AdhocTransBean bean = mTransCache.getBySessionId(msg.sessionID);
        if (bean == null) {
            Log.e(TAG, "@@@@@ fileTransferProgress errror bean is null!!!!!");
            return;
        }
        TransferFileV2 transFile = bean.transFile;
        if (bean.listener != null && transFile != null) {
            // msg.progress is in the same unit as getFile_Size(), and the float division turns it
            // into a percentage, for example (512 / 2048f) * 100 = 25. Integer division would give
            // 0 until the end.
            bean.listener.onProgress((int) ((msg.progress / (float) transFile.getFile_Size()) * 100));
        }

        if (transFile != null) {
            Log.i(TAG, "@@@@@ progress:" + msg.progress + "  getTask_id:" + transFile.getTask_id() + "  sessionID:" + msg.sessionID);
            // The event carries the raw progress value, not the percentage given to the listener.
            EventBus.getDefault().post(new FileTransferUpProgressEvent(transFile.getTask_id(), transFile
                    .getFile_name(), transFile.getFile_CRC(), msg.progress, false));
        }
    }

    @AdhocMsgType(type = AdhocMsgMethodName.FILE_SEND_END)
    public void fileTransferEnd(AdhocMsg msg) {
        if (msg == null) {
            return;
        }
        // Removing the entry here ends its life, so any later progress callback for this session
        // finds nothing.
        AdhocTransBean bean = mTransCache.removeBySessionId(msg.sessionID);
        if (bean == null) {
            Log.e(TAG, "@@@@@ fileTransferEnd session error:" + msg.sessionID);
            return;
        }

        TalkWithServer.getInstance().resetHeartBeat();
        if (bean.listener != null) {
            // Setting 100 lets the listener finish even if the last progress callback rounded
            // below it.
            bean.listener.onProgress(100);
        }

        TransferFileV2 sendFileV2 = bean.transFile;
        if (sendFileV2 != null) {
            Log.i(TAG, "@@@@@ fileTransferEnd  sessionID:" + msg.sessionID);
            // postSticky keeps the last FileTransferEnd on the bus, so subscribers that register
            // later still receive it.
            EventBus.getDefault().postSticky(new FileTransferEnd(sendFileV2.getTask_id(),
                    sendFileV2.getFile_name(), sendFileV2.getFile_CRC(), false, true));
        } else {
            Log.e(TAG, "@@@@@ fileTransferEnd Post Error SendFileV2 is Null  sessionID:" + msg.sessionID);
        }
    }

    @AdhocMsgType(type = AdhocMsgMethodName.FILE_SEND_EXCEPTION)
    public void fileSendException(AdhocMsg msg) {
        Log.e(TAG, "@@@@@ fileSendException errorCode=" + msg.errorCode + " sessionID=" + msg.sessionID);
        // The entry is removed whatever the error code, so each session reports at most one
        // outcome.
        AdhocTransBean bean = mTransCache.removeBySessionId(msg.sessionID);
        if (bean == null) {
            Log.e(TAG, "@@@@@ fileSendException bean is Null!!!!!");
            return;
        }
        switch (msg.errorCode) {
            case ERROR_TCP_TRANS:
                if (bean.listener != null) {
                    bean.listener.onFail(null);
                }
                break;
            case ERROR_USER_CANCEL:
                //用户取消 不发异常通知
                break;

            // Any other code is posted as a cancel event for the task.
            default:
                if (bean.transFile != null) {
                    EventBus.getDefault().post(new FileTransferCancelEvent(bean.transFile.getTask_id()));
                }
                break;
        }

    }

    @AdhocMsgType(type = AdhocMsgMethodName.FILE_RECIEVE_STATR)
    public void fileRecieveStart(AdhocMsg msg) {
        TalkWithServer.getInstance().resetHeartBeat();
        if (msg == null) {
            return;
        }
        showToast("使用自组网接收文件");
        Log.i(TAG, "@@@@@ fileRecieveStart sessionID=" + msg.sessionID);
        // If parsing or opening the file throws before the cache put, no entry is made. Later
        // receive callbacks for this session are then logged and dropped.
        try {
            long session = msg.sessionID;
            String data = new String(msg.data, 0, msg.data.length, "UTF-8");
            Gson gson = new Gson();
            TransferFileV2 receiveFileV2 = gson.fromJson(data, TransferFileV2.class);
            //容错文件名
            String fileName;
            // The name carried by the adhoc message wins. The JSON name is used only when that one
            // is null or empty.
            if (TextUtils.isEmpty(msg.fileName)) {
                fileName = receiveFileV2.getFile_name();
            } else {
                fileName = msg.fileName;
            }
            // Any directory part is stripped, so "dir/sub\a.ppt" is saved as "a.ppt" in the
            // receive folder.
            fileName = baseName(fileName);
            receiveFileV2.setFile_name(fileName);
            //fileSize
            long fileSize = receiveFileV2.getFile_Size();
            long fileCrc = receiveFileV2.getFile_CRC();
            int fileType = receiveFileV2.getFile_Type();
            // The target file is opened or created in the receive folder. writeV2 and closeV2
            // later find this entry by its CRC.
            TransFileEntry fileEntry = FileWriterHelper.openOrCreateFileV2ECI(FilePathUtils.TRANSFER_FILE_RECV_PATH, fileName, fileSize, fileCrc, fileType);
            fileEntry.task_id = receiveFileV2.getTask_id();
            Log.i(TAG, "@@@@@ fileRecieveStart task_id=" + fileEntry.task_id);
            if (fileEntry != null) {
                fileEntry.showProgress = false;
                fileEntry.raf = null;
            }
            // Receive entries have no listener, so only EventBus posts report their progress.
            mTransCache.put(receiveFileV2.getTask_id(), session, receiveFileV2, null);
            EventBus.getDefault().post(new TransferFileEvent(fileEntry, TransferFileEvent.STATE_START, true));
        } catch (Exception e) {
            Log.e(TAG, "@@@@ 自组网开始接收失败: ", e);
        }

    }

    @AdhocMsgType(type = AdhocMsgMethodName.FILE_RECIEVE_PROGRESS)
    public void fileRecieveProgress(AdhocMsg msg) {
        TalkWithServer.getInstance().resetHeartBeat();
        if (msg == null) {
            return;
        }
        AdhocTransBean bean = mTransCache.getBySessionId(msg.sessionID);
        if (bean == null) {
            Log.e(TAG, "@@@@@ fileRecieveProgress Error, bean is null!!!");
            return;
        }
        Log.i(TAG, "@@@@@ fileRecieveProgress sessionID=" + msg.sessionID);
        // writeV2 is called with a null buffer, zero offset and zero length, keyed by the file
        // CRC. A null result counts as a write failure and cancels the receive through its task
        // id.
        TransFileEntry fileEntry = FileWriterHelper.writeV2(null, 0, 0, bean.transFile.getFile_CRC());
        if (fileEntry == null) {
            Log.e(TAG, "@@@@ file Write ERROR!!!");
            cancelReceive(bean.transFile.getTask_id());
        } else {
            // The progress value comes from the adhoc message, not from the file entry.
            fileEntry.fileProgress = msg.progress;
            TransferFileEvent event = new TransferFileEvent(fileEntry, TransferFileEvent.STATE_DATE, true);
            EventBus.getDefault().post(event);
        }

    }

    @AdhocMsgType(type = AdhocMsgMethodName.FILE_RECIEVE_END)
    public void fileRecieveEnd(AdhocMsg msg) {
        Log.i(TAG, "@@@@@ fileRecieveEnd sessionID=" + msg.sessionID);
        try {
            // Removing the entry first means a repeated end callback for the same session logs and
            // returns.
            AdhocTransBean bean = mTransCache.removeBySessionId(msg.sessionID);
            if (bean == null) {
                Log.i(TAG, "@@@@@ fileRecieveEnd Error, bean is null!!!=" + msg.sessionID);
                return;
            }

            TalkWithServer.getInstance().resetHeartBeat();
            // closeV2 finds the entry by CRC and returns it. That entry is used for the STATE_STOP
            // event and the notification.
            TransFileEntry fileEntry = FileWriterHelper.closeV2(bean.transFile.getFile_CRC());
            TransferFileEvent event = new TransferFileEvent(fileEntry, TransferFileEvent.STATE_STOP, true);
            EventBus.getDefault().post(event);
            NotificationUtil.showReceiveNotification(fileEntry.fileName);
        } catch (Exception e) {
            Log.e(TAG, "自组网结束接收文件: ", e);
        }
    }

    @AdhocMsgType(type = AdhocMsgMethodName.FILE_RECIEVE_EXCEPTION)
    public void fileRecieveException(AdhocMsg msg) {
        Log.e(TAG, "@@@@@ fileRecieveException errorCode=" + msg.errorCode + " sessionID=" + msg.sessionID);
        // Unlike the send side, every receive error code is posted as a cancel event.
        AdhocTransBean bean = mTransCache.removeBySessionId(msg.sessionID);
        if (bean == null) {
            Log.i(TAG, "@@@@@ fileRecieveException Error, bean is null!!!=" + msg.sessionID);
            return;
        }
        if (bean.transFile != null) {
            EventBus.getDefault().post(new FileTransferCancelEvent(bean.transFile.getTask_id()));
        }
    }

    private void showToast(String info) {
    }

    /**
     * Returns the text after the last '/' or '\'. When neither occurs, the index is -1 and
     * substring(0) returns the whole name. For example, "C:\x\a.ppt" becomes "a.ppt".
     */
    private static String baseName(String name) {
        if (name == null) {
            return null;
        }
        int index = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
        return name.substring(index + 1);
    }

}
