/*
 * Receives general transferred files and reports their progress. onStartDown and
 * onFileDownComplete each build a TransFileEntry with a task ID, dentry ID and file details, and
 * post it as a START or STOP TransferFileEvent. After the STOP event, completion checksums the
 * saved file. Only for a positive CRC does it then show a notification, send a resume-end reply
 * through TalkWithServer and post an upload-success event. initSavePath renames the file when its
 * name is already taken in the transfer receive directory.
 */
package com.nd.pptshell.socket.impl.googleprotobuf.transfile;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.nd.ppt.dbroadcast.entity.PPTShellCSFileTransferModule;
import com.nd.pptshell.App;
import com.nd.pptshell.R;
import com.nd.pptshell.bean.TransFileEntry;
import com.nd.pptshell.bean.TransferFileV2;
import com.nd.pptshell.event.TransferFileEvent;
import com.nd.pptshell.event.TransferPPTUploadSuccessEvent;
import com.nd.pptshell.fileintertransmission.ui.activity.FileTransferListActivity;
import com.nd.pptshell.fileintertransmission.util.FileTransferUtil;
import com.nd.pptshell.order.PPTShellTransferFileContinuTypeOrder;
import com.nd.pptshell.socket.TalkWithServer;
import com.nd.pptshell.util.CrcUtils;
import com.nd.pptshell.util.FilePathUtils;
import com.nd.pptshell.util.NotificationCompatUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.io.File;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

public class TransfersFile extends AbsDownFile {

    public TransfersFile() {
        // Never runs; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    protected String initSavePath(PPTShellCSFileTransferModule.PPTShellCSFileDownload fileDownload) {
        // Only the last path segment of the sender's name is kept before clash handling, e.g.
        // "x/b.doc" becomes "b.doc".
        String tempName = handleSameName(new File(fileDownload.getFileName()).getName());

        return FilePathUtils.TRANSFER_FILE_RECV_PATH + tempName;
    }

    @Override
    protected void onFileDownComplete(PPTShellCSFileTransferModule.PPTShellCSFileDownload fileDownload, String savePath) {
        TransFileEntry transFileEntry = new TransFileEntry();
        try {
            // A numeric random ID such as "42" becomes task 42; an empty or non-numeric one throws
            // NumberFormatException and FileTransferUtil.getTaskId() supplies the ID.
            transFileEntry.task_id = Long.valueOf(fileDownload.getRandomID());
        } catch (NumberFormatException e) {
            transFileEntry.task_id = FileTransferUtil.getTaskId();
        }
        transFileEntry.dentryId = fileDownload.getDentryID();
        transFileEntry.fileName = fileDownload.getFileName();
        transFileEntry.filePath = getSavePath();
        transFileEntry.filelength = fileDownload.getFileSize();
        transFileEntry.fileType = fileDownload.getFileType();
        transFileEntry.crc = fileDownload.getFileCrc();

        // 发送接收FEvent,通知界面ppt接收完毕
        TransferFileEvent cbfEvent = new TransferFileEvent(transFileEntry, TransferFileEvent.STATE_STOP, false);
        EventBus.getDefault().post(cbfEvent);

        TransferFileV2 file = new TransferFileV2();
        long crc = 0;
        try {
            // Nothing below the STOP event happens unless the checksum is read and is above 0: a
            // read error or a CRC of 0 or less skips the notification, the server reply and the
            // success event.
            crc = CrcUtils.checksumBufferedInputStream((savePath));
            if (crc > 0) {
                file.setFile_CRC(crc);
                file.setFile_name(fileDownload.getFileName());
                file.setTransfer_Type(2);
                file.setRecevie_bSucessful(true);  // 接收成功
                file.setFile_Type(PPTShellTransferFileContinuTypeOrder.TFCF_LOCAL_PPT_TRANSFER.ordinal());

                // 默认返回成功
                showReceiveNotification(fileDownload.getFileName());
                TalkWithServer.getInstance().sendResumeEndResponseV2Order(file);
                EventBus.getDefault().post(new TransferPPTUploadSuccessEvent(fileDownload.getFileName()));
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStartDown(PPTShellCSFileTransferModule.PPTShellCSFileDownload fileDownload) {
        super.onStartDown(fileDownload);

        TransFileEntry transFileEntry = new TransFileEntry();
        try {
            transFileEntry.task_id = Long.valueOf(fileDownload.getRandomID());
        } catch (NumberFormatException e) {
            transFileEntry.task_id = FileTransferUtil.getTaskId();
        }
        transFileEntry.dentryId = fileDownload.getDentryID();
        transFileEntry.fileName = fileDownload.getFileName();
        transFileEntry.filePath = getSavePath();
        transFileEntry.filelength = fileDownload.getFileSize();
        transFileEntry.crc = fileDownload.getFileCrc();
        transFileEntry.fileType = fileDownload.getFileType();

        // 发送接收FEvent,通知界面ppt开始接收
        TransferFileEvent cbfEvent = new TransferFileEvent(transFileEntry, TransferFileEvent.STATE_START, false);
        EventBus.getDefault().post(cbfEvent);
    }

    private void showReceiveNotification(String fileName) {
        Intent resultIntent = new Intent(App.context(), FileTransferListActivity.class);

        // SINGLE_TOP reuses FileTransferListActivity if it is already on top instead of stacking
        // another copy.
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent resultPendingIntent = PendingIntent.getActivity(App.context(), 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder mBuilder = NotificationCompatUtils.getNotificationBuilder(App.context(), true);
        mBuilder.setSmallIcon(R.drawable.icon_notification).setTicker(fileName)
                .setContentTitle(App.context().getString(R.string.ppt101_app_name))
                .setAutoCancel(true).setContentText(fileName)
                .setPriority(Notification.PRIORITY_MAX).setDefaults(
                Notification.DEFAULT_ALL).setContentIntent(resultPendingIntent);
        Notification notification = mBuilder.build();
        // Same fixed ID as PPTFile, so the newest receive notification from either class replaces
        // the previous one.
        int mNotificationId = 0x1001;
        NotificationManager mNotifyMgr = (NotificationManager) App.context().getSystemService(Context.NOTIFICATION_SERVICE);
        // Builds the notification and issues it.
        mNotifyMgr.notify(mNotificationId, notification);
    }

    /**
     * Retry counter for handleSameName; 1 means a top-level call, and each call sets it back to 1
     * before returning.
     */
    private int i = 1;
    /**
     * Result slot for handleSameName: nested calls pass their answer back only through this field.
     */
    String originalName = "";

    /**
     * 处理重名
     */
    private String handleSameName(String name) {
        // The base name is captured once per top-level call, so later suffixes are added to it and
        // never stack, e.g. no "b(1)(2).doc".
        if (i == 1) {
            originalName = name;
        }

        int postion = originalName.lastIndexOf(".");
        // A name with no dot gets the suffix at its end.
        if (postion == -1) {
            postion = originalName.length();
        }
        if (postion != -1) {
            // The candidate name is checked, but the suffix goes into the original name.
            File file = new File(FilePathUtils.TRANSFER_FILE_RECV_PATH + name);
            if (file.exists()) {
                String before = originalName.substring(0, postion);
                String after = originalName.substring(postion);

                // Example: "b.doc" taken gives "b(1).doc" with i at 2; if that is taken too the
                // nested call tries "b(2).doc", and so on until a free name is stored in
                // originalName.
                name = before + "(" + i++ + ")" + after;

                handleSameName(name);
            } else {
                originalName = name;
            }
        }
        // Reset so the next download's top-level call starts again at 1.
        i = 1;
        return originalName;
    }
}
