/*
 * Implements the update presenter: it fetches an update config through a downloader, parses it
 * into UpdateInfo, compares it with the installed version, downloads the APK and triggers
 * installation. Every outcome goes both to an optional view and out as sticky EventBus events, so
 * components without a view, such as the download service, can follow along. A finished APK is
 * marked by an empty sibling file whose name ends in ".ok"; when that marker exists the download
 * is skipped and install starts at once. Two download paths exist: downloadFile, which publishes
 * each progress tick and keeps its subscription so it can be cancelled, and the Focus-mode path
 * reached from silentUpdate, whose subscription is not kept. Flags in ConstantUtils record the
 * state of each path.
 */
package com.nd.pptshell.slidemenu.update;

import android.app.Activity;

import com.nd.pptshell.App;
import com.nd.pptshell.event.UpdateCancelEvent;
import com.nd.pptshell.event.UpdateCheckResultEvent;
import com.nd.pptshell.event.UpdateCompleteEvent;
import com.nd.pptshell.event.UpdateDownloadProgressEvent;
import com.nd.pptshell.event.UpdateFocusInstallEvent;
import com.nd.pptshell.event.UpdateInstallApkEvent;
import com.nd.pptshell.event.UpdateNotifyResultEvent;
import com.nd.pptshell.slidemenu.update.api.GrayUpdateApiService;
import com.nd.pptshell.slidemenu.update.api.VisitorGrayTaskCompleteResponse;
import com.nd.pptshell.util.CommonUtils;
import com.nd.pptshell.util.ConstantUtils;
import com.nd.pptshell.util.Log;
import com.nd.smartcan.commons.util.system.SharedPreferencesUtil;

import core.downloadcomponent.DownTask;
import core.downloadcomponent.Downloader;

import java.io.File;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;

public class DownPresenter implements DownloadContract.Presenter {

    private static final String Tag = "DownPresenter";

    private DownloadRepository repository;

    /**
     * Null when built with the repository-only constructor; every view call is guarded, leaving
     * the EventBus events as the only output.
     */
    private DownloadContract.View downView;

    /**
     * Holds only the subscription made by downloadFile; the silent download path never stores its
     * subscription here.
     */
    private Subscription downingSubscription;

    /**
     * 是否已经检查过更新
     */
    private static boolean hasCheckedUpdate = false;

    /**
     * Supplies both the config string and the APK transfer; getFile emits integer progress values
     * and then completes or errors.
     */
    private Downloader downloader;

    public DownPresenter(DownloadContract.View downView,DownloadRepository repository) {
        this.downView = downView;
        this.repository = repository;
        downloader = new GrayUpdateDownloader();
    }

    public DownPresenter(DownloadRepository repository) {
        this.repository = repository;
        downloader = new GrayUpdateDownloader();
    }
    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {
        // Only a user download started through downloadFile is cancelled here.
        cancelDownloadFile();
    }

    @Override
    public void checkUpgrade(String configUrl, final int versionCode) {
        if (downView!=null){
            // Lets an attached view show that a check has begun before the request is sent.
            downView.checkShouldUpgrade();
        }
        // The DownTask wraps configUrl as given, which the service passes as null.
        Observable<String> observable = downloader.getString(new DownTask(configUrl));
        // Parsing runs on whatever thread the downloader emits on; only the subscriber callbacks
        // below move to the main thread.
        observable.map(new Func1<String, UpdateInfo>() {
            @Override
            public UpdateInfo call(String s) {
                DownloadUrlProcess downloadUrlProcess = new DownloadUrlProcess();
                return downloadUrlProcess.process(s);
            }
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UpdateInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request is reported exactly like "no update": the view gets
                        // null and the event carries a null bean.
                        if (downView != null) {
                            downView.notifyCheckResult(null);
                        }
                        UpdateCheckResultEvent event = new UpdateCheckResultEvent();
                        event.bean = null;
                        EventBus.getDefault().postSticky(event);
                    }

                    @Override
                    public void onNext(UpdateInfo updateInfo) {
                        // An unparsable config sends the view a download-result message of empty
                        // data instead of a check result, while the event still carries a null
                        // bean.
                        if (updateInfo == null) {
                            if (downView != null) {
                                downView.notifyDownloadResult("空数据");
                            }
                            UpdateCheckResultEvent event = new UpdateCheckResultEvent();
                            event.bean = null;
                            EventBus.getDefault().postSticky(event);
                            return;
                        }

                        // Only a strictly higher remote version counts: with 120 installed, a
                        // remote 121 is reported and a remote 120 yields null.
                        if (updateInfo.versionCode > versionCode) {
                            if (downView != null) {
                                downView.notifyCheckResult(updateInfo);
                            }
                            UpdateCheckResultEvent event = new UpdateCheckResultEvent();
                            event.bean = updateInfo;
                            EventBus.getDefault().postSticky(event);
                        } else {
                            if (downView != null) {
                                downView.notifyCheckResult(null);
                            }
                            UpdateCheckResultEvent event = new UpdateCheckResultEvent();
                            event.bean = null;
                            EventBus.getDefault().postSticky(event);
                        }
                    }
                });
    }

    @Override
    public void checkGrayTaskComplete() {
        // Stays -1 when the current gray-update id is not a number, which keeps the report below
        // from firing.
        int curChiefGrayTaskVerId = -1;
        try{
            curChiefGrayTaskVerId = Integer.parseInt(CommonUtils.getCurrentGrayUpdateVerId());
        } catch (NumberFormatException e){
        }

        SharedPreferencesUtil sp = new SharedPreferencesUtil(App.context());
        int recordVersionId = sp.getInt(ConstantUtils.UPDATE_INSTALLING_VERSION_ID, -1);
        // Reports only when the running version id equals the id recorded at install time and
        // neither is -1; for example current "57" with recorded 57 reports, while a recorded -1
        // means nothing is pending.
        if (curChiefGrayTaskVerId==recordVersionId
                && recordVersionId != -1 && curChiefGrayTaskVerId != -1){
            int recordGrayTaskId = sp.getInt(ConstantUtils.UPDATE_INSTALLING_GRAY_TASK_ID, -1);
            if (recordGrayTaskId != -1){
                // Errors are ignored, so the saved ids remain and a later call retries the report.
                GrayUpdateApiService.getInstance().visitorCompleteGrayTask(Integer.toString(recordGrayTaskId))
                        .subscribe(new Subscriber<VisitorGrayTaskCompleteResponse>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                            }

                            @Override
                            public void onNext(VisitorGrayTaskCompleteResponse response) {
                                // 上报灰度任务完成后,就把保存的值配置为-1
                                sp.putInt(ConstantUtils.UPDATE_INSTALLING_VERSION_ID, -1);
                                sp.putInt(ConstantUtils.UPDATE_INSTALLING_GRAY_TASK_ID, -1);
                            }
                        });
            }
        }
    }

    @Override
    public void downloadFile(final UpdateInfo bean) {
        Log.i(Tag,"downloadFile()"+bean);
         // The repository turns the update info into a task holding the APK destination and
         // whether that file is already downloading.
         final DownTask downTask= repository.getApkStoragePath(bean);
        Log.i(Tag,"downTask"+downTask);
        // A download already in progress is only reported; no second transfer is started.
        if (downTask.isDowning){
            if (downView!=null){
                downView.notifyDownloadResult("is downing...");
            }
            UpdateNotifyResultEvent event = new UpdateNotifyResultEvent();
            event.describe = "is downing...";
            EventBus.getDefault().postSticky(event);
        }else{
            // The ".ok" marker is written only after a full download, so a failed or cancelled
            // file never passes this check.
            File flag = successFlag(downTask);
            if (flag.exists()){
                // Clears the flag and posts a cancel event, which makes the service remove its
                // progress notification because no transfer will run.
                ConstantUtils.UPDATE_IS_DOWNLOADING = false;
                UpdateCancelEvent eventCancel = new UpdateCancelEvent();
                EventBus.getDefault().postSticky(eventCancel);
                Log.i(Tag,"安装包已存在，正在安装");
                bean.apkPath = downTask.destination;
                if (downView!=null){
                    downView.installApk(downTask.destination);
                }
                // Installs straight from the top activity when one is available; otherwise it
                // posts an install event for another component to act on.
                if( App.getApp() != null && App.getApp().getTopActivity() != null && App.getApp().getTopActivity().get()!=null ){
                    Activity mActivity = App.getApp().getTopActivity().get();
                    CommonUtils.installApk(mActivity, downTask.destination);
                }else{
                    UpdateInstallApkEvent event = new UpdateInstallApkEvent();
                    event.path = downTask.destination;
                    EventBus.getDefault().postSticky(event);
                }

            }else{
                Observable<Integer> observable = downloader.getFile(downTask);
                // The subscription is kept so cancelDownloadFile can stop it; with no observeOn
                // here, callbacks run on the downloader's thread and the service receives them on
                // the main thread through EventBus.
                downingSubscription = observable.subscribe(new Subscriber<Integer>() {
                    @Override
                    public void onCompleted() {
                        // Writes the completion marker so that a later request for the same
                        // destination goes straight to install.
                        File flag = successFlag(downTask);
                        if (!flag.exists()){
                            try {
                                boolean success = flag.createNewFile();
                                if (!success){
                                    Log.e(Tag, "downloadApkFileAndUpdate.doOnCompleted createNewFile fail.");
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        if (downView != null) {
                            downView.notifyDownloadResult("download success");
                            downView.installApk(downTask.destination);
                        }

                        UpdateNotifyResultEvent event = new UpdateNotifyResultEvent();
                        event.describe = "download success";
                        EventBus.getDefault().postSticky(event);

                        // The complete event carries the destination path, which the service uses
                        // to post its tap-to-install notification.
                        UpdateCompleteEvent eventComplete = new UpdateCompleteEvent();
                        eventComplete.describe = downTask.destination;
                        EventBus.getDefault().postSticky(eventComplete);

                        UpdateInstallApkEvent eventInstall = new UpdateInstallApkEvent();
                        eventInstall.path = downTask.destination;
                        EventBus.getDefault().postSticky(eventInstall);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (downView != null) {
                            downView.notifyDownloadResult(e.getClass().getSimpleName());
                        }
                        UpdateNotifyResultEvent event = new UpdateNotifyResultEvent();
                        event.describe = "download failed";
                        EventBus.getDefault().postSticky(event);
                        // The cancel event makes the service clear its downloading flag and
                        // progress notification after a failure.
                        UpdateCancelEvent eventCancel = new UpdateCancelEvent();
                        EventBus.getDefault().postSticky(eventCancel);
                    }

                    @Override
                    public void onNext(Integer integer) {
                        if (downView != null) {
                            downView.notifyDownloadProgress(integer);
                        }
                        // Every progress value is published, unlike the silent path, which
                        // publishes only while its notify flag is set.
                        UpdateDownloadProgressEvent event = new UpdateDownloadProgressEvent();
                        event.progress = integer;
                        EventBus.getDefault().postSticky(event);
                    }
                });
            }
        }
    }

    @Override
    public void cancelDownloadFile() {
        // Acts only on a live subscription, so repeated calls, or calls with no download running,
        // post nothing.
        if ((downingSubscription != null) && !downingSubscription.isUnsubscribed()) {
            downingSubscription.unsubscribe();
            if (downView != null) {
                downView.notifyDownloadResult("cancel download");
            }

            UpdateNotifyResultEvent event = new UpdateNotifyResultEvent();
            event.describe = "cancel download";
            EventBus.getDefault().postSticky(event);
        }
    }

    /**
     * 只会执行一次
     */
    @Override
    public void silentUpdate(String configUrl, final int versionCode) {
        // The static flag is set before the request, so even a failed check uses up the single
        // attempt for the whole process, across every presenter instance.
        if (!hasCheckedUpdate) {
            hasCheckedUpdate = true;
            downloader.getString(new DownTask(configUrl))
                    .map(new Func1<String, UpdateInfo>() {
                        @Override
                        public UpdateInfo call(String s) {
                            DownloadUrlProcess downloadUrlProcess = new DownloadUrlProcess();
                            return downloadUrlProcess.process(s);
                        }
                    })
                    .filter(new Func1<UpdateInfo, Boolean>() {
                        @Override
                        public Boolean call(UpdateInfo updateInfo) {
                            return (updateInfo != null);
                        }
                    })
                    .filter(new Func1<UpdateInfo, Boolean>() {
                        @Override
                        public Boolean call(UpdateInfo updateInfo) {
                            return (updateInfo != null && updateInfo.versionCode > versionCode);
                        }
                    })
                    .map(new Func1<UpdateInfo, UpdateInfo>() {
                        @Override
                        public UpdateInfo call(UpdateInfo updateInfo) {
                            return updateInfo;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<UpdateInfo>() {
                        @Override
                        public void onCompleted() {
                            Log.i(Tag, "silentUpdate-onCompleted");
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.i(Tag, "silentUpdate-onError");
                            android.util.Log.e(Tag, e.getClass().getSimpleName());
                        }

                        @Override
                        public void onNext(UpdateInfo updateInfo) {
                            Log.i(Tag, "silentUpdate-onNext");
                            // Focus mode downloads without asking the user; any other mode,
                            // including a null one, is reported as an ordinary check result.
                            if ("Focus".equals(updateInfo.updateMode)) {
                                downloadApkFileAndUpdate(updateInfo);
                            } else {
                                if (downView != null) {
                                    downView.notifyCheckResult(updateInfo);
                                }

                                UpdateCheckResultEvent event = new UpdateCheckResultEvent();
                                event.bean = updateInfo;
                                EventBus.getDefault().postSticky(event);
                            }
                        }
                    });
        }
    }

    /**
     * The path is passed on as given to the view and the install event, without checking that the
     * file exists.
     */
    @Override
    public void installApk(String apkpath) {
        //打开安装apk操作
        if (downView != null) {
            downView.installApk(apkpath);
        }
        UpdateInstallApkEvent event = new UpdateInstallApkEvent();
        event.path =apkpath;
        EventBus.getDefault().postSticky(event);
    }

    /**
     * 静默下载更新
     */
    private void downloadApkFileAndUpdate(final UpdateInfo bean) {
        // The task comes from the same repository lookup as in downloadFile, so both paths share
        // destination and marker file for the same update.
        final DownTask downTask = repository.getApkStoragePath(bean);
        // Set on entry; it is cleared when the marker is found, on completion or on error, but not
        // in the already-downloading branch.
        ConstantUtils.UPDATE_FOCUS_IS_DOWNLOADING = true;
        if (downTask.isDowning) {
            //下载中禁止再下载
            Log.i(Tag, "静默下载更新,已经下载中");
            if (downView != null) {
                downView.notifyDownloadResult("is downing...");
            }
            UpdateNotifyResultEvent event = new UpdateNotifyResultEvent();
            event.describe = "is downing...";
            EventBus.getDefault().postSticky(event);
        } else {
            File flag = successFlag(downTask);
            // A finished APK skips the network: a cancel event clears the service's progress
            // state, then the focus-install event carries the bean with apkPath filled in.
            if (flag.exists()){
                ConstantUtils.UPDATE_FOCUS_IS_DOWNLOADING = false;
                UpdateCancelEvent eventCancel = new UpdateCancelEvent();
                EventBus.getDefault().postSticky(eventCancel);
                Log.i(Tag, "安装包已存在，正在安装");
                bean.apkPath = downTask.destination;
                if (downView!=null){
                    downView.showFocusInstall(bean);
                }
                UpdateFocusInstallEvent event = new UpdateFocusInstallEvent();
                event.bean = bean;
                EventBus.getDefault().postSticky(event);
            } else {
                Log.i(Tag, "静默下载更新，开始下载");
                // This subscription is not stored, so neither unsubscribe nor cancelDownloadFile
                // can stop the silent transfer.
                Observable<Integer> observable = downloader.getFile(downTask);
                // doOnCompleted runs before the subscriber's onCompleted, so the marker exists by
                // the time install is offered.
                observable.doOnCompleted(new Action0() {
                    @Override
                    public void call() {
                        File flag = successFlag(downTask);
                        if (!flag.exists()){
                            try {
                                boolean success = flag.createNewFile();
                                if (!success){
                                    Log.e(Tag, "downloadApkFileAndUpdate.doOnCompleted createNewFile fail.");
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).subscribe(new Subscriber<Integer>() {
                    @Override
                    public void onCompleted() {
                        Log.i(Tag, "静默下载更新，下载完成");
                        ConstantUtils.UPDATE_FOCUS_IS_DOWNLOADING = false;
                        // Clearing the notify flag at the end means a later silent download starts
                        // without progress events until it is set again.
                        ConstantUtils.UPDATE_FOCUS_IS_NOTIFY = false;
                        bean.apkPath = downTask.destination;
                        if (downView!=null){
                            downView.showFocusInstall(bean);
                        }
                        UpdateFocusInstallEvent event = new UpdateFocusInstallEvent();
                        event.bean = bean;
                        EventBus.getDefault().postSticky(event);

                        // Besides the focus-install prompt, the complete event makes the service
                        // replace its progress notification with the install notification.
                        UpdateCompleteEvent eventComplete = new UpdateCompleteEvent();
                        eventComplete.describe = downTask.destination;
                        EventBus.getDefault().postSticky(eventComplete);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.i(Tag, "静默下载更新，下载失败:" + e);
                        ConstantUtils.UPDATE_FOCUS_IS_DOWNLOADING = false;
                        ConstantUtils.UPDATE_FOCUS_IS_NOTIFY = false;
                        UpdateCancelEvent eventCancel = new UpdateCancelEvent();
                        EventBus.getDefault().postSticky(eventCancel);
                    }

                    @Override
                    public void onNext(Integer integer) {
                        Log.i(Tag, "静默下载更新:" + integer);
                        // Progress is published only while UPDATE_FOCUS_IS_NOTIFY is true; it is
                        // cleared on completion or error, so the download otherwise stays silent
                        // apart from the log.
                        if (ConstantUtils.UPDATE_FOCUS_IS_NOTIFY) {
                            UpdateDownloadProgressEvent event = new UpdateDownloadProgressEvent();
                            event.progress = integer;
                            EventBus.getDefault().postSticky(event);
                        }
                    }
                });
            }
        }
    }

    /**
     * Builds the marker path in the same directory as the APK, for example
     * "/sdcard/app/update.apk" maps to "/sdcard/app/update.apk.ok".
     */
    private File successFlag(DownTask downTask){
        File file = new File(downTask.destination);
        return new File(file.getParent(), file.getName() + ".ok");
    }
}
