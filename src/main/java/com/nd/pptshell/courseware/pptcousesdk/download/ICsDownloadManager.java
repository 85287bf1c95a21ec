package com.nd.pptshell.courseware.pptcousesdk.download;

import android.content.Context;

import com.nd.pptshell.courseware.pptcousesdk.download.listener.DownloadListener;

/**
 * Downloads of courseware files from the content server, keyed by a download id.
 */
public interface ICsDownloadManager {
    long addTaskDownloadId(Context context, String url, String cacheDir, String format, String fileName);

    void download(Context context, String url, String cacheDir, String format, String fileName, DownloadListener listener);

    void run(long downloadId);

    void pause(long downloadId);

    void remove(long downloadId);

    void addDownloadListener(Context context, long downloadId, DownloadListener listener);

    void removeDownloadListener(long downloadId);

    int findDownloading();
}
