package com.nd.pptshell.courseware.pptcousesdk.download;

import android.content.Context;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.nd.pptshell.courseware.pptcousesdk.download.listener.DownloadListener;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * ICsDownloadManager over FileDownloader: files go to "<cacheDir>/pptcoursesdkcache/download/",
 * the download id is the FileDownloader task id, and task events reach the listener registered
 * for that id.
 */
public class CsDownloadManager implements ICsDownloadManager {
    private final Map<Long, BaseDownloadTask> mTasks = new ConcurrentHashMap<>();
    private final Map<Long, DownloadListener> mListeners = new ConcurrentHashMap<>();

    public CsDownloadManager(Context context) {
        FileDownloader.setup(context.getApplicationContext());
    }

    private BaseDownloadTask create(String url, String cacheDir, String format, String fileName) {
        File dir = new File(cacheDir, "pptcoursesdkcache/download");
        dir.mkdirs();
        String name = fileName.contains(".") || format == null ? fileName : fileName + "." + format;
        final BaseDownloadTask task = FileDownloader.getImpl().create(url).setPath(new File(dir, name).getAbsolutePath());
        task.setListener(new FileDownloadListener() {
            @Override
            protected void pending(BaseDownloadTask t, int soFarBytes, int totalBytes) {
                DownloadListener l = mListeners.get((long) t.getId());
                if (l != null) {
                    l.pending(t.getId());
                }
            }

            @Override
            protected void progress(BaseDownloadTask t, int soFarBytes, int totalBytes) {
                DownloadListener l = mListeners.get((long) t.getId());
                if (l != null) {
                    l.progress(t.getId(), totalBytes, soFarBytes);
                }
            }

            @Override
            protected void completed(BaseDownloadTask t) {
                DownloadListener l = mListeners.get((long) t.getId());
                if (l != null) {
                    l.complete(t.getId());
                }
            }

            @Override
            protected void paused(BaseDownloadTask t, int soFarBytes, int totalBytes) {
                DownloadListener l = mListeners.get((long) t.getId());
                if (l != null) {
                    l.pause(t.getId());
                }
            }

            @Override
            protected void error(BaseDownloadTask t, Throwable e) {
                DownloadListener l = mListeners.get((long) t.getId());
                if (l != null) {
                    l.failure(t.getId(), t.getStatus());
                }
            }

            @Override
            protected void warn(BaseDownloadTask t) {
            }
        });
        mTasks.put((long) task.getId(), task);
        return task;
    }

    @Override
    public long addTaskDownloadId(Context context, String url, String cacheDir, String format, String fileName) {
        return create(url, cacheDir, format, fileName).getId();
    }

    @Override
    public void download(Context context, String url, String cacheDir, String format, String fileName, DownloadListener listener) {
        BaseDownloadTask task = create(url, cacheDir, format, fileName);
        long id = task.getId();
        if (listener != null) {
            mListeners.put(id, listener);
            listener.addTask(id);
        }
        task.start();
    }

    @Override
    public void run(long downloadId) {
        BaseDownloadTask task = mTasks.get(downloadId);
        if (task == null) {
            throw new IllegalArgumentException("no download " + downloadId);
        }
        if (task.isUsing()) {
            task.reuse();
        }
        task.start();
    }

    @Override
    public void pause(long downloadId) {
        FileDownloader.getImpl().pause((int) downloadId);
    }

    @Override
    public void remove(long downloadId) {
        BaseDownloadTask task = mTasks.remove(downloadId);
        mListeners.remove(downloadId);
        if (task != null) {
            FileDownloader.getImpl().clear((int) downloadId, task.getPath());
        }
    }

    @Override
    public void addDownloadListener(Context context, long downloadId, DownloadListener listener) {
        mListeners.put(downloadId, listener);
    }

    @Override
    public void removeDownloadListener(long downloadId) {
        mListeners.remove(downloadId);
    }

    @Override
    public int findDownloading() {
        int count = 0;
        for (BaseDownloadTask task : mTasks.values()) {
            if (FileDownloadStatus.isIng(task.getStatus())) {
                count++;
            }
        }
        return count;
    }
}
