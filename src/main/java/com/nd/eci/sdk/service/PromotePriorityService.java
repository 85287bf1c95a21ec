package com.nd.eci.sdk.service;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started by AdhocService below API 26: takes the same foreground notification id, then drops it
 * and stops, so AdhocService stays in the foreground without a visible notification.
 */
public class PromotePriorityService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startForeground(AdhocService.FOREGROUND_NOTIFICATION_ID, new Notification());
        stopForeground(true);
        stopSelf();
        return START_NOT_STICKY;
    }
}
