/*
 * Drives file downloads through the FileDownloader engine and keeps their bookkeeping in several
 * Android SharedPreferences stores. After init sets up the engine and the stores, download gives
 * each URL a stable save path and records it. It then attaches a listener whose callbacks save the
 * task as JSON and post progress events on EventBus, and starts the task. The stores are shared by
 * all methods: URL to path, path to task id, task id to JSON snapshot, finished id to path, and
 * URL to preview path. A global monitor posts the number of running tasks, and the network checks
 * and traffic dialog decide when the caller's download callback runs.
 */
package com.liulishuo.filedownloader;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.liulishuo.filedownloader.download.CustomComponentHolder;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.liulishuo.filedownloader.services.ForegroundServiceConfig;
import com.nd.pptshell.App;
import com.nd.pptshell.R;
import com.nd.pptshell.commonsdk.utils.ServiceNotificationUtils;
import com.nd.pptshell.courseware.pptcousesdk.CourseUtil;
import com.nd.pptshell.courseware.pptcousesdk.common.VerificationLegalFromField;
import com.nd.pptshell.courseware.pptcousesdk.dto.ppt.PPTCouseInfo;
import com.nd.pptshell.event.FileDownloadCountEvent;
import com.nd.pptshell.event.FileDownloadEvent;
import com.nd.pptshell.ui.dialog.DialogBuilder;
import com.nd.pptshell.ui.dialog.IButton;
import com.nd.pptshell.ui.dialog.ITitle;
import com.nd.pptshell.ui.dialog.content.CheckText;
import com.nd.pptshell.util.FilePathUtils;
import com.nd.pptshell.util.FileUtils;
import com.nd.pptshell.util.Log;
import com.nd.pptshell.util.NetworkUtils;
import com.nd.pptshell.util.PreferenceUtil;
import com.nd.pptshell.util.ToastHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class DownloadController {
    private static final String Tag = "DownloadController";
    // path -> id
    private static SharedPreferences PATH_ID_MAP;
    /**
     * Holds one JSON PptDownloadTask snapshot per task id string; entries are removed on
     * completion or by clearTask, so its keys are the set of unfinished tasks.
     */
    private static SharedPreferences ALL_TASK;
    /**
     * Maps a task id string to its final path; written only when a task completes, and nothing
     * here removes entries.
     */
    private static SharedPreferences DOWNLOADED_ID_PATH;
    // url -> path
    private static SharedPreferences URL_PATH_MAP;
    /**
     * 预览文件路径，记录所有下载的预览文件
     */
    private static SharedPreferences URL_PREVIEW_PATH_MAP;

    /**
     * Every store write uses commit(), which writes synchronously, so the value is on disk before
     * the caller continues.
     */
    private static void savePathAndId(String path, int id) {
        PATH_ID_MAP.edit().putInt(path, id).commit();
    }

    /**
     * Returns 0 when the path is unknown; getTaskByPath treats 0 as no task.
     */
    private static int getIdByPath(String path) {
        return PATH_ID_MAP.getInt(path, 0);
    }


    /**
     * Overwrites any earlier snapshot under the same id, so only the latest state is kept.
     */
    private static void saveTask(int id, PptDownloadTask pptDownloadTask) {
        ALL_TASK.edit().putString(String.valueOf(id),
                JSON.toJSONString(pptDownloadTask)).commit();
    }

    public static Collection<String> getAllPreviewPath() {
        return (Collection<String>) URL_PREVIEW_PATH_MAP.getAll().values();
    }

    /**
     * True only when a non-empty preview path is recorded for the URL: it was started as a preview
     * and has not since been downloaded in full, cleared, or wiped by deletePreviewCache.
     */
    public static boolean isPreview(String url) {
        if (url == null) {
            return false;
        }
        String previewPath = URL_PREVIEW_PATH_MAP.getString(url, null);
        if (TextUtils.isEmpty(previewPath)) {
            return false;
        }
        return true;
    }

    private static Set getTaskIdSet() {
        Map<String, ?> allTask = ALL_TASK.getAll();
        return allTask.keySet();
    }

    private static void removeTask(int id) {
        ALL_TASK.edit().remove(String.valueOf(id)).commit();
    }

    private static void saveDownloadedIdPath(int id, String path) {
        DOWNLOADED_ID_PATH.edit().putString(String.valueOf(id), path).commit();
    }

    /**
     * Returns null for an id that has not completed through this class's listener.
     */
    public static String getDownloadedPathById(int id) {
        return DOWNLOADED_ID_PATH.getString(String.valueOf(id), null);
    }

    /**
     * Builds the URL and the extra cache info from course data: pageNum is the number of preview
     * entries, and the thumbnail is the preview keyed Slide1 when present.
     */
    public static int download(PPTCouseInfo couseInfo, boolean isPreview) {
        String url = VerificationLegalFromField.convertPPTCourseDownloadPath(
                couseInfo.getLcmsTeachInfo().getSource().getLocation());
        String fileName = couseInfo.getTitle();
        PPTInfoCache.PPTInfoCacheBean pptInfoCacheBean = new PPTInfoCache.PPTInfoCacheBean();
        pptInfoCacheBean.pptId = couseInfo.getIdentifier();
        pptInfoCacheBean.pageNum = couseInfo.getPreview().size();
        pptInfoCacheBean.isHot = CourseUtil.isHotPpt(couseInfo.getCategories());
        String thumbPath = couseInfo.getPreview().get("Slide1");
        if (thumbPath != null) {
            pptInfoCacheBean.thumbPath = thumbPath;
        }
        return download(url, fileName, pptInfoCacheBean, isPreview);
    }

    /**
     * Synchronized, so a call sees the snapshot the previous call saved before handleSameName
     * picks a new name. Returns the engine's task id, or -1 when both the URL and the cache info
     * are missing.
     */
    public static synchronized int download(String url, String fileName,
                                            PPTInfoCache.PPTInfoCacheBean pptInfoCacheBean
            , boolean isPreview) {
        // Rejected only when both are missing; an empty URL with cache info still goes ahead.
        if (TextUtils.isEmpty(url) && pptInfoCacheBean == null) {
            ToastHelper.showShortToast(App.context(), R.string.downloaded);
            return -1;
        }
        fileName = FileUtils.formatFileName(fileName);
        String saveFilePath = FilePathUtils.TRANSFER_FILE_RECV_PATH;

        // A URL keeps the path it got the first time, so downloading it again resumes into the
        // same file and does not create a renamed copy.
        String path = URL_PATH_MAP.getString(url, null);
        if (path == null) {
            // Example: title Lesson with a URL extension of pptx gives Lesson.pptx; if that file
            // or Lesson.pptx.temp exists, handleSameName yields Lesson(1).pptx.
            path = saveFilePath + handleSameName(fileName + "." +
                    FileUtils.getFileExtension(url));
            URL_PATH_MAP.edit().putString(url, path).commit();
        }
        Log.i(Tag, "download " + FileUtils.getFileName(path) + " " + url);
        File file = new File(path);
        // The .temp sibling counts as the in-progress file, the same rule handleSameName uses.
        File temp = new File(path + ".temp");
        // 仅在文件及临时文件都不存在时记为预览文件
        if (isPreview) {
            if (!file.exists() && !temp.exists()) {
                URL_PREVIEW_PATH_MAP.edit().putString(url, path).commit();
            }
        } else {
            // 如果是预览文件下载为详情文件,需要将url从预览文件删除
            URL_PREVIEW_PATH_MAP.edit().remove(url).commit();
        }
        // Only full downloads show a toast; preview downloads start silently.
        if (!isPreview) {
            if (file.exists()) {
                ToastHelper.showShortToast(App.context(), R.string.downloaded);
            } else {
                ToastHelper.showShortToast(App.context(), R.string.courseware_downloading);
            }
        }
        // Stored under the resolved path, so readers of PPTInfoCache must use that path as the
        // key.
        if (pptInfoCacheBean != null) {
            PPTInfoCache.savePPTInfo(path, pptInfoCacheBean);
        }
        // The callbacks keep ALL_TASK current: pending, error and warn always write a snapshot,
        // progress and paused only refresh one that still exists, and completed moves the id to
        // DOWNLOADED_ID_PATH and deletes the snapshot.
        BaseDownloadTask task = FileDownloader.getImpl().create(url).setPath(path).setListener(new FileDownloadListener() {
            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                postDownloadEvent(task, soFarBytes, totalBytes, FileDownloadEvent.EventType.pending);
                saveTask(task.getId(), PptDownloadTask.create(task));
            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                postDownloadEvent(task, soFarBytes, totalBytes, FileDownloadEvent.EventType.progress);
                // The check keeps a late progress callback from re-creating a snapshot that
                // completed or clearTask already removed.
                if (ALL_TASK.contains(String.valueOf(task.getId()))) {
                    saveTask(task.getId(), PptDownloadTask.create(task));
                }
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                postDownloadEvent(task, task.getTotalBytes(), task.getTotalBytes(), FileDownloadEvent.EventType.completed);
                // The path is recorded before the snapshot is removed, so getDownloadedPathById
                // answers once getTaskById returns null.
                saveDownloadedIdPath(task.getId(), task.getPath());
                removeTask(task.getId());
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                postDownloadEvent(task, soFarBytes, totalBytes, FileDownloadEvent.EventType.paused);
                if (ALL_TASK.contains(String.valueOf(task.getId()))) {
                    saveTask(task.getId(), PptDownloadTask.create(task));
                }
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                // Error and warn carry no byte counts, so the short overload reports 0 of 1, which
                // is progress 0.
                postDownloadEvent(task, FileDownloadEvent.EventType.error);
                saveTask(task.getId(), PptDownloadTask.create(task));
            }

            @Override
            protected void warn(BaseDownloadTask task) {
                postDownloadEvent(task, FileDownloadEvent.EventType.warn);
                saveTask(task.getId(), PptDownloadTask.create(task));
            }
        });
        // Saved before start, so getAllTask lists the task, and later handleSameName calls see it,
        // before the pending callback fires.
        saveTask(task.getId(), PptDownloadTask.create(task));
        // A later id for the same path replaces the old mapping.
        savePathAndId(path, task.getId());
        task.start();
        return task.getId();
    }

    private static void postDownloadEvent(BaseDownloadTask task, FileDownloadEvent.EventType eventType) {
        postDownloadEvent(task, 0, 1, eventType);
    }

    /**
     * Example: 512 of 2048 bytes gives 0.25, posted as progress 25; the int cast truncates, so
     * 2047 of 2048 posts 99.
     */
    private static void postDownloadEvent(BaseDownloadTask task, int soFarBytes, int totalBytes, FileDownloadEvent.EventType eventType) {
        double percent = (double) soFarBytes / (double) totalBytes;
        FileDownloadEvent fileDownloadEvent = new FileDownloadEvent();
        fileDownloadEvent.eventType = eventType;
        fileDownloadEvent.progress = (int) (percent * 100D);
        fileDownloadEvent.taskId = task.getId();
        fileDownloadEvent.savePath = task.getPath();
        fileDownloadEvent.totalBytes = totalBytes;
        fileDownloadEvent.targetPath = task.getTargetFilePath();
        EventBus.getDefault().post(fileDownloadEvent);
    }

    /**
     * Looks up the id in PATH_ID_MAP and then the snapshot; null when either is missing.
     */
    public static PptDownloadTask getTaskByPath(String path) {
        int task = getIdByPath(path);
        return task == 0 ? null : getTaskById(task);
    }

    /**
     * Null once the task has completed or been cleared, because its snapshot is gone.
     */
    public static PptDownloadTask getTaskById(int id) {
        String taskJson = ALL_TASK.getString(String.valueOf(id), null);
        return taskJson != null ? JSON.parseObject(taskJson, PptDownloadTask.class) : null;
    }

    /**
     * Counts stored snapshots whose live engine status, asked by URL and path, is an in-progress
     * state; completed tasks drop out because their snapshots were removed.
     */
    public static int getDownloadingCount() {
        int count = 0;
        for (PptDownloadTask pptDownloadTask : getAllTask()) {
            if (FileDownloadStatus.isIng(FileDownloader.getImpl().getStatus(pptDownloadTask.url, pptDownloadTask.path))) {
                count += 1;
            }
        }
        return count;
    }

    /**
     * JSON snapshot of one engine task, stored in ALL_TASK; public fields and the default
     * constructor let the JSON library write and rebuild it.
     */
    public static class PptDownloadTask {
        public long createTime;
        public String path;
        /**
         * Status byte taken at snapshot time; getDownloadingCount asks the engine for the live
         * status instead.
         */
        public byte status;
        public String url;
        public int taskId;
        public String targetFilePath;

        public long largeFileTotalBytes;
        public long largeFileSoFarBytes;
        public int smallFileTotalBytes;
        public int smallFileSoFarBytes;
        public int totalBytes;
        public int soFarBytes;

        public static PptDownloadTask create(BaseDownloadTask task) {
            PptDownloadTask pptDownloadTask = new PptDownloadTask();
            // Set on every save, so it is the time of the latest snapshot, not the time the task
            // was created.
            pptDownloadTask.createTime = System.currentTimeMillis();
            pptDownloadTask.path = task.getPath();
            pptDownloadTask.status = task.getStatus();
            pptDownloadTask.url = task.getUrl();
            pptDownloadTask.taskId = task.getId();
            FileUtils.getFileNameWithoutExtension(pptDownloadTask.path);
            pptDownloadTask.totalBytes = task.getTotalBytes();
            pptDownloadTask.soFarBytes = task.getSoFarBytes();

            pptDownloadTask.largeFileSoFarBytes = task.getLargeFileSoFarBytes();
            pptDownloadTask.largeFileTotalBytes = task.getLargeFileTotalBytes();
            pptDownloadTask.smallFileSoFarBytes = task.getSmallFileSoFarBytes();
            pptDownloadTask.smallFileTotalBytes = task.getSmallFileTotalBytes();
            pptDownloadTask.targetFilePath = task.getTargetFilePath();
            return pptDownloadTask;
        }
    }

    /**
     * Must run before the store-backed methods: apart from getAllTask they use the stores without
     * a null check. PPTInfoCache.init is chained here so download can save cache info.
     */
    public static void init(Context context) {
        FileDownloader.setup(context);
        PATH_ID_MAP = context.getSharedPreferences("DOWNLOAD_PATH_AND_ID", Context.MODE_PRIVATE);
        ALL_TASK = context.getSharedPreferences("DOWNLOAD_TASK", Context.MODE_PRIVATE);
        URL_PATH_MAP = context.getSharedPreferences("DOWNLOAD_URL_PATH", Context.MODE_PRIVATE);
        DOWNLOADED_ID_PATH = context.getSharedPreferences("DOWNLOADED_ID_PATH", Context.MODE_PRIVATE);
        URL_PREVIEW_PATH_MAP = context.getSharedPreferences("URL_PREVIEW_PATH_MAP", Context.MODE_PRIVATE);
        PPTInfoCache.init(context);
        // The monitor sees every engine task; begin, start and over each post a
        // FileDownloadCountEvent with the current running count.
        FileDownloadMonitor.setGlobalMonitor(new FileDownloadMonitor.IMonitor() {
            @Override
            public void onRequestStart(int requestTaskCount, boolean isSerial, FileDownloadListener beginListener) {
                Log.d(Tag, "onRequestStart");
            }

            @Override
            public void onRequestStart(BaseDownloadTask task) {
                Log.d(Tag, "onRequestStart");
            }

            @Override
            public void onTaskBegin(BaseDownloadTask task) {
                Log.d(Tag, "onTaskBegin");
                EventBus.getDefault().post(new FileDownloadCountEvent(getDownloadingCount()));
            }

            @Override
            public void onTaskStarted(BaseDownloadTask task) {
                Log.d(Tag, "onTaskStarted1" + getDownloadingCount());
                Log.d(Tag, "onTaskStarted2" + getAllTask() + "");
                Log.d(Tag, "onTaskStarted3" + getTaskByPath(task.getPath()));
                EventBus.getDefault().post(new FileDownloadCountEvent(getDownloadingCount()));
            }

            @Override
            public void onTaskOver(BaseDownloadTask task) {
                Log.d(Tag, "onTaskOver");
                EventBus.getDefault().post(new FileDownloadCountEvent(getDownloadingCount()));
            }
        });
    }

    // Android 8.0 及以上替换下载服务的前台通知
    public static void replaceDownloaderNotification(Context context) {
        // The notification is changed only when the engine already holds a
        // ForegroundServiceConfig; otherwise the call does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ServiceNotificationUtils.NotificationConfig nConfig = ServiceNotificationUtils.fetchNotificationConfig(context);
            ForegroundServiceConfig foregroundServiceConfig = CustomComponentHolder.getImpl().getForegroundConfigInstance();
            if (foregroundServiceConfig != null) {
                Notification notification = ServiceNotificationUtils.buildNotification(context, nConfig);
                foregroundServiceConfig.setNotification(notification);

                // Falls back to the channel id when the channel name resource resolves to empty
                // text.
                String channelName = ServiceNotificationUtils.getResText(context, nConfig.channelNameRes);
                if (TextUtils.isEmpty(channelName)) {
                    channelName = nConfig.channelId;
                }
                foregroundServiceConfig.setNotificationId(nConfig.notificationId);
                foregroundServiceConfig.setNotificationChannelId(nConfig.channelId);
                foregroundServiceConfig.setNotificationChannelName(channelName);
            }
        }
    }

    /**
     * Only pauses; the snapshot and path mappings stay, so the same URL later resumes into the
     * same file.
     */
    public static void pauseTask(int taskId) {
        FileDownloader.getImpl().pause(taskId);
    }

    /**
     * Does nothing when no snapshot exists, including after completion. With isPreview true, a
     * task whose URL has no preview entry is left alone; otherwise the snapshot and both URL
     * mappings are removed and the id and target path go to the engine's clear.
     */
    public static void clearTask(int taskId,boolean isPreview) {
        PptDownloadTask pptDownloadTask = getTaskById(taskId);
        if (pptDownloadTask != null) {
            if (isPreview){
                String s = URL_PREVIEW_PATH_MAP.getString(pptDownloadTask.url, null);
                if (s ==null){
                    return;
                }
            }
            removeTask(taskId);
            URL_PATH_MAP.edit().remove(pptDownloadTask.url).commit();
            URL_PREVIEW_PATH_MAP.edit().remove(pptDownloadTask.url).commit();
            FileDownloader.getImpl().clear(taskId, pptDownloadTask.targetFilePath);
        }
    }

    /**
     * Null until download has run for this URL, or after clearTask removed it.
     */
    public static String getPathByUrl(String url) {
        return URL_PATH_MAP.getString(url, null);
    }

    /**
     * Returns an empty list before init or when no unfinished tasks are stored; order follows the
     * map returned by getAll and is not defined.
     */
    public static List<PptDownloadTask> getAllTask() {
        List<PptDownloadTask> pptDownloadTasks = new ArrayList<>();
        if (ALL_TASK != null) {
            Map<String, ?> taskMap = ALL_TASK.getAll();
            if (taskMap != null && taskMap.size() > 0) {
                Collection<?> list = taskMap.values();
                for (Object item : list) {
                    pptDownloadTasks.add(JSON.parseObject(((String) item), PptDownloadTask.class));
                }
            }
        }
        return pptDownloadTasks;
    }

    public interface Callback {
        void confirm();
    }

    /**
     * Without a network it only shows a toast. On Wi-Fi, or once the reminder setting has been
     * turned off, confirm runs at once. On other connections the traffic dialog asks first. The
     * setting defaults to true, so the dialog shows until the user turns it off.
     */
    public static void downloadWithNotice(final Activity context, final boolean isPreview, final Callback callback) {
        boolean isNetConnected = NetworkUtils.isNetConnected(context);
        if (!isNetConnected) {
            ToastHelper.showShortToast(context, R.string.courseware_no_network_tip1);
            return;
        }
        boolean wifiConnected = NetworkUtils.isWifiConnected(context);
        boolean enableCourseDownloadOptions = PreferenceUtil.getValue(context, "enableCourseDownloadOptions", true);
        if (wifiConnected || !enableCourseDownloadOptions) {
            if (callback != null) {
                callback.confirm();
            }
            return;
        }
        showTrafficNoticeDlg(context, callback, isPreview);
    }


    /**
     * The callback runs only from the yes button; the no button just dismisses the dialog.
     */
    private static void showTrafficNoticeDlg(final Activity context, final Callback callback, boolean isPreview) {
        String title;
        if (isPreview) {
            title = context.getString(R.string.dlg_course_download);
        } else {
            title = context.getString(R.string.dlg_course_preview);
        }

        // The checkbox state is read only when the user presses yes.
        final CheckText checkText = new CheckText(context, title,
                context.getString(R.string.dlg_no_longer_remind)) {
            @Override
            public String getDefaultValue() {
                return "";
            }
        };

        DialogBuilder builder = new DialogBuilder(context);
        builder.setTitle(new ITitle() {
            @Override
            public String getTitle() {
                return context.getString(R.string.transferppt_traffic_notice);
            }

            @Override
            public String getSubTitle() {
                return null;
            }

            @Override
            public int getColor() {
                return 0;
            }

            @Override
            public boolean isWarning() {
                return true;
            }
        });
        builder.setContent(checkText);
        builder.addButton(new IButton() {
            @Override
            public String getLabel() {
                return context.getString(R.string.dlg_no);
            }

            @Override
            public boolean isDefault() {
                return false;
            }

            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
            }
        });
        builder.addButton(new IButton() {
            @Override
            public String getLabel() {
                return context.getString(R.string.dlg_yes);
            }

            @Override
            public boolean isDefault() {
                return true;
            }

            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
                // Stores the inverse of the checkbox: ticking no longer remind saves false, so
                // downloadWithNotice skips the dialog next time.
                PreferenceUtil.setValue(context, "enableCourseDownloadOptions", !checkText.isCheck());
                if (callback != null) {
                    callback.confirm();
                }
            }
        });
        // If showing the dialog throws, the stack trace is printed and the callback never runs.
        try {
            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes each recorded preview file that exists and logs any that fail, then clears the whole
     * map whether or not each delete succeeded.
     */
    public static void deletePreviewCache() {
        Collection<?> values = URL_PREVIEW_PATH_MAP.getAll().values();
        for (Object value : values) {
            File file = new File((String) value);
            if (file.exists()) {
                boolean result = file.delete();
                if (!result) {
                    Log.e(Tag, "删除预览文件失败" + " path=" + value);
                }
            }
        }
        URL_PREVIEW_PATH_MAP.edit().clear().commit();
    }


    /**
     * Returns a bare file name, not a path. Example: with a.pptx present it tries a(1).pptx, then
     * a(2).pptx, and so on, while the file or its .temp exists or a stored task path contains the
     * candidate.
     */
    private static synchronized String handleSameName(String fileName) {
        String filePath = FilePathUtils.TRANSFER_FILE_RECV_PATH + fileName;
        if (new File(filePath).exists() || new File(filePath + ".temp").exists()) {
            int index = fileName.lastIndexOf(".");
            int nextVersion = 1;
            String name;
            String extension;
            if (index != -1) {
                name = fileName.substring(0, index);
                extension = fileName.substring(index + 1);
            } else {
                name = fileName;
                extension = "";
            }
            while (true) {
                String tempFileName = name + "(" + nextVersion + ")" + "." + extension;
                String path = FilePathUtils.TRANSFER_FILE_RECV_PATH + tempFileName;
                if (new File(path).exists() || new File(path + ".temp").exists()) {
                    nextVersion++;
                    continue;
                }
                boolean isContinue = false;
                // Each stored snapshot whose path contains the candidate adds one to the version,
                // and the loop then checks the disk again with the new number.
                for (PptDownloadTask pptDownloadTask : getAllTask()) {
                    if (pptDownloadTask.path.contains(tempFileName)) {
                        isContinue = true;
                        nextVersion++;
                    }
                }
                if (!isContinue) {
                    return tempFileName;
                }
            }
        }
        return fileName;
    }

}
