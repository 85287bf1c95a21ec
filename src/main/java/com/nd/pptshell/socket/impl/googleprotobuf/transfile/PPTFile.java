/*
 * Receives PPT files and reports each one's progress. onStartDown remembers the name and start
 * time and posts a START TransferFileEvent. onFileDownComplete posts a STOP event, checksums the
 * saved file, shows a notification, sends a resume-end reply through TalkWithServer, posts an
 * upload-success event and logs analytics. onFileDownFailure logs the failed receive with the same
 * start time. initSavePath renames the file when its name is already taken in the transfer receive
 * directory.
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
import com.nd.pptshell.order.PPTShellTransferFileContinuTypeOrder;
import com.nd.pptshell.socket.TalkWithServer;
import com.nd.pptshell.tools.collection.DataAnalysisHelper;
import com.nd.pptshell.tools.transferppt.view.TransferPPTActivity;
import com.nd.pptshell.util.CrcUtils;
import com.nd.pptshell.util.FilePathUtils;
import com.nd.pptshell.util.FileUtils;
import com.nd.pptshell.util.Log;
import com.nd.pptshell.util.NotificationCompatUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.io.File;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

public class PPTFile extends AbsDownFile {
    /**
     * Set only in onStartDown and read only by onFileDownFailure; it is null until the first
     * download starts.
     */
    private String fileName;
    /**
     * Start time in milliseconds, set at the end of onStartDown and used by both analytics calls;
     * 0 before any start.
     */
    private long downdloadBeginTime;

    public PPTFile() {
        // Never runs; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    protected String initSavePath(PPTShellCSFileTransferModule.PPTShellCSFileDownload fileDownload) {
        // getName() drops any directory part of the sender's name, so "x/a.ppt" enters clash
        // handling as "a.ppt".
        String tempName = handleSameName(new File(fileDownload.getFileName()).getName());

        return FilePathUtils.TRANSFER_FILE_RECV_PATH + tempName;
    }

    protected void onFileDownComplete(PPTShellCSFileTransferModule.PPTShellCSFileDownload fileDownload, String savePath) {
        TransFileEntry transFileEntry = new TransFileEntry();
        transFileEntry.fileName = fileDownload.getFileName();
        transFileEntry.filePath = getSavePath();
        transFileEntry.filelength = fileDownload.getFileSize();
        transFileEntry.fileType = fileDownload.getFileType();
        transFileEntry.crc = fileDownload.getFileCrc();

        // 发送接收FEvent,通知界面ppt接收完毕
        TransferFileEvent cbfEvent = new TransferFileEvent(transFileEntry, TransferFileEvent.STATE_STOP);
        EventBus.getDefault().post(cbfEvent);

        TransferFileV2 file = new TransferFileV2();
        long crc = 0;
        // On a read error the CRC stays 0, and the reply below still reports a successful receive.
        try {
            crc = CrcUtils.checksumBufferedInputStream((savePath));
        } catch (IOException e) {
            e.printStackTrace();
        }
        file.setFile_CRC(crc);
        file.setFile_name(fileDownload.getFileName());
        file.setTransfer_Type(2);
        file.setRecevie_bSucessful(true);  // 接收成功
        file.setFile_Type(PPTShellTransferFileContinuTypeOrder.TFCF_LOCAL_PPT_TRANSFER.ordinal());

        Log.i("PPTFile", "onFileDownComplete");
        // 默认返回成功
        showReceiveNotification(fileDownload.getFileName());
        TalkWithServer.getInstance().sendResumeEndResponseV2Order(file);
        EventBus.getDefault().post(new TransferPPTUploadSuccessEvent(fileDownload.getFileName()));

        long downloadEndTime = System.currentTimeMillis();
        DataAnalysisHelper.getInstance().eventReceiveFile(1, fileDownload.getFileName(), FileUtils.getFileExtension(fileDownload.getFileName()), downdloadBeginTime, downloadEndTime);
    }


    @Override
    protected void onStartDown(PPTShellCSFileTransferModule.PPTShellCSFileDownload fileDownload) {
        super.onStartDown(fileDownload);

        TransFileEntry transFileEntry = new TransFileEntry();
        transFileEntry.fileName = fileDownload.getFileName();
        fileName = fileDownload.getFileName();
        transFileEntry.filePath = getSavePath();
        transFileEntry.filelength = fileDownload.getFileSize();
        transFileEntry.crc = fileDownload.getFileCrc();
        transFileEntry.fileType = fileDownload.getFileType();

        // 发送接收FEvent,通知界面ppt开始接收
        TransferFileEvent cbfEvent = new TransferFileEvent(transFileEntry, TransferFileEvent.STATE_START);
        EventBus.getDefault().post(cbfEvent);

        downdloadBeginTime = System.currentTimeMillis();
    }

    @Override
    protected void onFileDownFailure(Exception e) {
        // Analytics reuses the name and start time from the last onStartDown; before any start
        // these are null and 0.
        super.onFileDownFailure(e);
        // 下载失败  统计失败的最后一步
        long downloadEndTime = System.currentTimeMillis();
        DataAnalysisHelper.getInstance().eventReceiveFile(1, fileName, FileUtils.getFileExtension(fileName), downdloadBeginTime, downloadEndTime);
    }

    private void showReceiveNotification(String fileName) {
        Intent resultIntent = new Intent(App.context(), TransferPPTActivity.class);

        resultIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent resultPendingIntent = PendingIntent.getActivity(App.context(), 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder mBuilder = NotificationCompatUtils.getNotificationBuilder(App.context(), true);
        mBuilder.setSmallIcon(R.drawable.icon_notification).setTicker(fileName)
                .setContentTitle(App.context().getString(R.string.ppt101_app_name))
                .setAutoCancel(true).setContentText(fileName)
                .setPriority(Notification.PRIORITY_MAX).setDefaults(
                Notification.DEFAULT_ALL).setContentIntent(resultPendingIntent);
        Notification notification = mBuilder.build();
        // Fixed ID, so a new receive replaces the previous notification with this ID rather than
        // adding one; TransfersFile posts under the same ID.
        int mNotificationId = 0x1001;
        NotificationManager mNotifyMgr = (NotificationManager) App.context().getSystemService(Context.NOTIFICATION_SERVICE);
        // Builds the notification and issues it.
        mNotifyMgr.notify(mNotificationId, notification);
    }

    /**
     * Suffix counter for handleSameName: 1 marks a top-level call, and every call resets it to 1
     * before returning.
     */
    private int i = 1;
    /**
     * Carries handleSameName's result; nested calls hand back their answer only through this
     * field, and it keeps the last resolved name afterwards.
     */
    String originalName = "";

    /**
     * 处理重名
     */
    private String handleSameName(String name) {
        // Only the top-level call captures the base name, so each retry builds its suffix from the
        // original name rather than an already-suffixed one.
        if (i == 1) {
            originalName = name;
        }

        int postion = originalName.lastIndexOf(".");
        // A name with no dot gets the suffix at its end.
        if (postion == -1) {
            postion = originalName.length();
        }
        if (postion != -1) {
            File file = new File(FilePathUtils.TRANSFER_FILE_RECV_PATH + name);
            if (file.exists()) {
                String before = originalName.substring(0, postion);
                String after = originalName.substring(postion);

                // Example: if "a.ppt" exists the candidate becomes "a(1).ppt" and i becomes 2; if
                // that exists too the nested call tries "a(2).ppt", and the first free candidate
                // is stored in originalName, whose final value is returned here.
                name = before + "(" + i++ + ")" + after;

                handleSameName(name);
            } else {
                originalName = name;
            }
        }
        // Reset so the next top-level call starts counting at 1 and captures a fresh base name.
        i = 1;
        return originalName;
    }
}
