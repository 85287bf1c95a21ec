/*
 * Builds a NotificationCompat.Builder that works both before and after Android O. On O and later
 * it first registers a notification channel with vibration off and binds the builder to that
 * channel. Earlier versions use the constructor without a channel. A null context gives null.
 */
package com.nd.pptshell.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.nd.pptshell.R;
import com.nd.sdp.imapp.fix.Hack;

public class NotificationCompatUtils {

    public NotificationCompatUtils() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static NotificationCompat.Builder getNotificationBuilder(Context ctx,
            boolean full) {
        if (ctx == null) {
            return null;
        }

        NotificationCompat.Builder builder = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The id appends the current time in milliseconds to the package name, so every call
            // on O or later registers a fresh channel instead of reusing one.
            String channelId = ctx.getPackageName()
                    + System.currentTimeMillis();
            // full selects high importance, otherwise default importance. The channel is named
            // with the app name string.
            NotificationChannel channel = new NotificationChannel(
                    channelId,
                    ctx.getString(R.string.ppt101_app_name),
                    full ? NotificationManager.IMPORTANCE_HIGH
                            : NotificationManager.IMPORTANCE_DEFAULT);
            channel.enableVibration(false);
            // A one-element pattern of 0 ms, together with enableVibration(false), keeps the
            // channel from vibrating.
            long[] pattern = { 0 };
            channel.setVibrationPattern(pattern);
            NotificationManager notifyManager = (NotificationManager) ctx
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            notifyManager.createNotificationChannel(channel);
            builder = new NotificationCompat.Builder(ctx, channelId);

        } else {
            builder = new NotificationCompat.Builder(ctx);
        }
        return builder;
    }
}
