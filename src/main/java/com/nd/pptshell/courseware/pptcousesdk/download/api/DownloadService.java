package com.nd.pptshell.courseware.pptcousesdk.download.api;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.liulishuo.filedownloader.FileDownloader;

/**
 * Started with the main screen: keeps the downloader's service bound while the app runs, so
 * courseware downloads go on between screens.
 */
public class DownloadService extends Service {
    @Override
    public void onCreate() {
        super.onCreate();
        FileDownloader.setup(getApplicationContext());
        FileDownloader.getImpl().bindService();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        FileDownloader.getImpl().unBindServiceIfIdle();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
