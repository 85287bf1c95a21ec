/*
 * Keeps one process-wide map from an update's version name and download URL to its DownTask, so
 * repeat requests for the same update reuse the same destination file. Only the context passed to
 * the first getInstance call is kept; later calls ignore theirs.
 */
package com.nd.pptshell.slidemenu.update;

import android.content.Context;
import android.text.TextUtils;

import core.downloadcomponent.DownTask;

import java.io.File;
import java.util.HashMap;

public class DownloadRepository {

    private final HashMap<String, DownTask> history = new HashMap<String, DownTask>();
    private Context context;

    private static DownloadRepository instance = null;

    private DownloadRepository(Context context) {
        this.context = context;
    }

    public static DownloadRepository getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadRepository(context);
        }
        return instance;
    }

    public DownTask getApkStoragePath(UpdateInfo bean) {
        String key = getHistoryKey(bean);
        DownTask downTask = history.get(key);
        if (downTask == null) {
            // Prefers the external cache directory and falls back to the internal cache directory
            // when external storage is unavailable.
            File destination = context.getExternalCacheDir();
            if (destination == null) {
                destination = context.getCacheDir();
            }
            File apkFile = new File(destination, getApkFileName(bean));
            downTask = new DownTask(bean.downloadUrl, apkFile.getAbsolutePath());
            history.put(key, downTask);
        }
        return downTask;
    }

    private String getHistoryKey(UpdateInfo bean) {
        return (bean == null) ? "" : bean.versionName + "_" + bean.downloadUrl;
    }

    private String getApkFileName(UpdateInfo bean) {
        String fileName = "";
        if (bean == null || TextUtils.isEmpty(bean.downloadUrl)) {
            return fileName;
        }

        String apkFileName = new File(bean.downloadUrl).getName();

        if (TextUtils.isEmpty(apkFileName)) {
            return fileName;
        }
        int dotIndex = apkFileName.lastIndexOf(".");
        // Inserts the version before a new .apk extension: a URL ending in yanyi-nd-release.apk
        // with versionName 3.2 gives yanyi-nd-release-3.2.apk.
        fileName = apkFileName.substring(0, dotIndex) + "-" + bean.versionName + ".apk";
        return fileName;
    }

    public void clear() {
        // Forgets all cached tasks, so the next lookup builds a fresh DownTask.
        history.clear();
    }
}
