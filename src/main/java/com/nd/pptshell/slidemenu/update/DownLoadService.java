/*
 * Drives app-update checks and APK downloads from a background service and mirrors their state in
 * the notification shade. On creation it registers with EventBus, builds a presenter over the
 * shared download repository, and prepares a progress notification with a custom view. Start
 * intents carrying one of two actions make the presenter either check for an upgrade or run its
 * one-time silent update. Results come back as sticky EventBus events handled on the main thread:
 * a download request shows the progress notification under id 10 and starts the download, progress
 * events refresh it, cancel or completion remove it, and completion also posts an install
 * notification under id 11.
 */
package com.nd.pptshell.slidemenu.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.nd.eci.sdk.utils.ServiceNotificationUtils;
import com.nd.pptshell.R;
import com.nd.pptshell.event.UpdateCancelEvent;
import com.nd.pptshell.event.UpdateCompleteEvent;
import com.nd.pptshell.event.UpdateDownloadFileEvent;
import com.nd.pptshell.event.UpdateDownloadProgressEvent;
import com.nd.pptshell.newui.MainNewActivity;
import com.nd.pptshell.util.CommonUtils;
import com.nd.pptshell.util.ConstantUtils;
import com.nd.pptshell.util.FileUtils;
import com.nd.pptshell.util.NotificationCompatUtils;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DownLoadService extends Service {

    /**
     * Start action that runs checkUpgrade, which reports a result whether or not a newer version
     * exists.
     */
    public static final String SERVICE_ACTION_START_CHECK = "com.nd.pptshell.service.DownLoadService.ACTION_START_CHECK";
    /**
     * Start action that runs silentUpdate, which does work only on its first call in the process
     * because the presenter's guard flag is static.
     */
    public static final String SERVICE_ACTION_START_DEFAULT = "com.nd.pptshell.service.DownLoadService.ACTION_START_DEFAULT";

    private DownloadContract.Presenter downPresenter;
    private DownloadRepository repository;

    NotificationManager mNotificationManager;

    /**
     * Progress view kept so progress events can change it in place and re-post the same
     * notification object under id 10.
     */
    private RemoteViews mNotifiView;
    private Notification notification;

    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);
        repository = DownloadRepository.getInstance(this);
        // The repository-only constructor leaves the presenter without a view, so its results
        // reach this service only as EventBus events.
        downPresenter = new DownPresenter(repository);
        downPresenter.subscribe();
        mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Built once here; every later progress update mutates and re-posts this same object.
        initNotification();
    }

    /**
     * Prepares the download notification at 0 of 100 with a tap that opens the main activity; it
     * is not posted until a download starts.
     */
    private void initNotification() {

        NotificationCompat.Builder builder = NotificationCompatUtils.getNotificationBuilder(this, false);
        mNotifiView = new RemoteViews(getPackageName(), R.layout.view_notifiy_update_progress);
        mNotifiView.setImageViewResource(R.id.iv_notify_icon, R.drawable.icon);
        mNotifiView.setTextViewText(R.id.tv_update_progress, getString(R.string.downloading) + ":" + 0 + "%");
        mNotifiView.setProgressBar(R.id.pb_update_progress, 100, 0, false);
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, new Intent(this, MainNewActivity.class), 0);
        builder.setContentIntent(contentIntent);
        builder.setSmallIcon(R.drawable.icon_notification);
        builder.setTicker(getString(R.string.start_service_download));
        notification = builder.build();
        // Assigning contentView directly makes the notification show the custom progress layout
        // instead of the builder's default one.
        notification.contentView = mNotifiView;
        // Plain assignment leaves FLAG_NO_CLEAR as the only flag, so the user cannot swipe the
        // progress notification away.
        notification.flags = Notification.FLAG_NO_CLEAR;
    }

    /**
     * Posts a tap-to-install notification under id 11, separate from the progress id 10; if no
     * file exists at the path, nothing is posted.
     */
    private void initNotificationComplete(String filePath) {

        NotificationCompat.Builder builder = NotificationCompatUtils.getNotificationBuilder(this, false);
        // Opening the main activity is only the fallback tap target; it is replaced below by the
        // install intent when the APK is found.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, new Intent(this, MainNewActivity.class), 0);
        builder.setContentIntent(contentIntent);
        builder.setSmallIcon(R.drawable.icon_notification);
        builder.setContentTitle(getString(R.string.click_install));
        builder.setContentText(getString(R.string.update_complete));

        File apkfile = new File(filePath);
        if (apkfile.exists()) {
            Uri uri = FileUtils.getUriForFile(apkfile);

            Intent installIntent = new Intent(Intent.ACTION_VIEW);
            if (Build.VERSION.SDK_INT >= 24) {
                installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//添加这一句表示对目标应用临时授权该Uri所代表的文件
            }
            // The APK MIME type is what routes the view intent to the system package installer.
            installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
            PendingIntent updatePendingIntent = PendingIntent.getActivity(this, 0, installIntent, 0);

            builder.setContentIntent(updatePendingIntent);

            Notification notification = builder.build();
            // Auto-cancel removes the notification once it is tapped to start installing.
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            notification.defaults = Notification.DEFAULT_SOUND;
            mNotificationManager.notify(11, notification);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        ServiceNotificationUtils.makeServiceNotification(this);

        if (Build.VERSION.SDK_INT < 26){
            startForeground(0, notification);
        }

        // A sticky service restarted by the system receives a null intent, in which case no check
        // is started.
        if (intent != null) {
            String action = intent.getAction();
            // The installed version code is what the presenter compares against the remote one;
            // the config URL is passed as null.
            int versionCode = CommonUtils.getCurrentVersion(this);
            if(action != null){
                if (action.equals(SERVICE_ACTION_START_CHECK)) {
                    downPresenter.checkUpgrade(null, versionCode);
                } else if (action.equals(SERVICE_ACTION_START_DEFAULT)) {
                    downPresenter.silentUpdate(null, versionCode);
                }
            }
        }
        // START_STICKY asks the system to recreate the service after it is killed, which is why a
        // null intent must be tolerated.
        return START_STICKY;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribing cancels a user-started download; the progress notification is then
        // removed, while any install notification under id 11 stays.
        downPresenter.unsubscribe();
        EventBus.getDefault().unregister(this);
        mNotificationManager.cancel(10);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateDownloadFileEvent event) {
        // Removing the sticky event first keeps it from being delivered again when a new
        // subscriber, such as a recreated service, registers.
        EventBus.getDefault().removeStickyEvent(event);
        ConstantUtils.UPDATE_IS_DOWNLOADING = true;
        notification.defaults = Notification.DEFAULT_LIGHTS;
        // The progress notification appears only once a download is requested, not at service
        // start.
        mNotificationManager.notify(10, notification);
        downPresenter.downloadFile(event.bean);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateCancelEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        ConstantUtils.UPDATE_IS_DOWNLOADING = false;
        // Stops an in-flight user download if one is live; the presenter also posts this event
        // itself after a failure or when the APK was already on disk.
        downPresenter.cancelDownloadFile();
        mNotificationManager.cancel(10);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateCompleteEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        ConstantUtils.UPDATE_IS_DOWNLOADING = false;
        mNotificationManager.cancel(10);
        // describe carries the APK destination path set by the presenter on completion.
        initNotificationComplete(event.describe);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateDownloadProgressEvent event) {

        EventBus.getDefault().removeStickyEvent(event);
        // Progress is drawn against a maximum of 100, so a value of 42 gives a bar 42 of 100 full
        // and text ending in ":42%".
        mNotifiView.setProgressBar(R.id.pb_update_progress, 100, event.progress, false);
        mNotifiView.setTextViewText(R.id.tv_update_progress, getString(R.string.downloading) + ":" + event.progress + "%");
        notification.defaults = Notification.DEFAULT_LIGHTS;
        mNotificationManager.notify(10, notification);
    }

}
