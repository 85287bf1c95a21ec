/*
 * Posts the notification that a file has arrived from the PC. Tapping it opens the file transfer
 * list, or the PPT transfer screen when the PC does not support file transfer. Repeated calls
 * replace the same notification instead of adding new ones.
 */
package com.nd.pptshell.fileintertransmission.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.nd.pptshell.App;
import com.nd.pptshell.R;
import com.nd.pptshell.fileintertransmission.ui.activity.FileTransferListActivity;
import com.nd.pptshell.tools.transferppt.view.TransferPPTActivity;
import com.nd.pptshell.util.NotificationCompatUtils;
import com.nd.sdp.imapp.fix.Hack;

public class NotificationUtil {

    public NotificationUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static void showReceiveNotification(String fileName) {
        Intent resultIntent = null;
        if (!FileTransferUtil.isSupportFileTransferForPc()) {
            // The PC does not support file transfer, so the tap opens the PPT transfer screen
            // instead of the file list.
            resultIntent = new Intent(App.context(), TransferPPTActivity.class);
        } else {
            resultIntent = new Intent(App.context(), FileTransferListActivity.class);
        }

        // SINGLE_TOP reuses the target activity when it is already on top instead of stacking a
        // second copy.
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every call reuse one PendingIntent and
        // update its intent.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(App.context(), 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder mBuilder =
                NotificationCompatUtils.getNotificationBuilder(App.context(), true);
        // Defaults of -1 equal Notification.DEFAULT_ALL (sound, vibration and lights), and maximum
        // priority lets the notice pop up.
        mBuilder.setSmallIcon(R.drawable.icon_notification)
                .setLargeIcon(BitmapFactory.decodeResource(App.context().getResources(), R.drawable.icon))
                .setTicker(fileName)
                .setContentTitle(App.context().getString(R.string.ppt101_app_name))
                .setAutoCancel(true)
                .setPriority(Notification.PRIORITY_MAX)
                .setDefaults(-1)
                .setContentIntent(resultPendingIntent);

        // A null or empty name falls back to a generic "new file to be received" text.
        if (TextUtils.isEmpty(fileName)) {
            mBuilder.setContentText(App.context().getString(R.string.file_transfer_a_new_file_to_be_received));
        } else {
            mBuilder.setContentText(fileName);
        }

        Notification notification = mBuilder.build();
        // A fixed id, so each new notification replaces the previous one.
        int mNotificationId = 4097;
        NotificationManager mNotifyMgr = (NotificationManager) App.context().getSystemService(Context.NOTIFICATION_SERVICE);
        mNotifyMgr.notify(mNotificationId, notification);
    }
}
