// Stand-in for the maker's data transfer SDK (com.nd.smartcan.datatransfer.DataTransfer): runs HTTP uploads and
// downloads as cancellable tasks and posts their progress to the configured handler.
package com.nd.smartcan.datatransfer;

import android.os.Handler;
import android.os.Looper;

import com.nd.smartcan.datatransfer.listener.IDataProcessListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public class DataTransfer {
    private static final DataTransfer INSTANCE = new DataTransfer();
    private final OkHttpClient client = new OkHttpClient();
    private final Map<String, Call> tasks = new ConcurrentHashMap<>();
    private Handler handler;

    public static DataTransfer getInstance() {
        return INSTANCE;
    }

    public void init(DataTransferConfiguration configuration) {
        handler = configuration.handler;
    }

    /** Cancels a running task; false when there is no such task. */
    public boolean stop(String taskId) {
        Call call = taskId == null ? null : tasks.remove(taskId);
        if (call == null) {
            return false;
        }
        call.cancel();
        return true;
    }

    /** Posts the file to url as the form's "file" part; the response body is the result. Returns the task id. */
    public String upload(final String url, final String localPath, final IDataProcessListener l) {
        final File file = new File(localPath);
        final long size = file.length();
        RequestBody body = new RequestBody() {
            @Override
            public MediaType contentType() {
                return MediaType.parse("application/octet-stream");
            }

            @Override
            public long contentLength() {
                return size;
            }

            @Override
            public void writeTo(BufferedSink sink) throws java.io.IOException {
                try (Source src = Okio.source(file)) {
                    long done = 0;
                    long n;
                    while ((n = src.read(sink.buffer(), 64 * 1024)) != -1) {
                        sink.flush();
                        done += n;
                        final long d = done;
                        post(new Runnable() {
                            public void run() {
                                l.onNotifyProgress(url, localPath, true, d, size);
                            }
                        });
                    }
                }
            }
        };
        RequestBody form = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("file", file.getName(), body).build();
        return run(new Request.Builder().url(url).post(form).build(), url, localPath, true, null, l);
    }

    /** Saves what url answers into localPath; the result is the path. Returns the task id. */
    public String download(String url, String localPath, IDataProcessListener l) {
        return run(new Request.Builder().url(url).get().build(), url, localPath, false, new File(localPath), l);
    }

    private String run(final Request request, final String url, final String localPath, final boolean upload,
                       final File target, final IDataProcessListener l) {
        final String id = UUID.randomUUID().toString();
        final Call call = client.newCall(request);
        tasks.put(id, call);
        new Thread("data-transfer-" + id) {
            @Override
            public void run() {
                post(new Runnable() {
                    public void run() {
                        l.onNotifyBeginExecute(url, localPath, upload);
                    }
                });
                try (Response response = call.execute()) {
                    if (!response.isSuccessful()) {
                        throw new java.io.IOException("HTTP " + response.code() + " " + url);
                    }
                    final Object result;
                    if (target != null) {
                        if (target.getParentFile() != null) {
                            target.getParentFile().mkdirs();
                        }
                        final long size = response.body().contentLength();
                        long done = 0;
                        byte[] buf = new byte[64 * 1024];
                        try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(target)) {
                            for (int n; (n = in.read(buf)) != -1; ) {
                                out.write(buf, 0, n);
                                done += n;
                                final long d = done;
                                post(new Runnable() {
                                    public void run() {
                                        l.onNotifyProgress(url, localPath, false, d, size > 0 ? size : d);
                                    }
                                });
                            }
                        }
                        result = target.getPath();
                    } else {
                        result = response.body().string();
                    }
                    post(new Runnable() {
                        public void run() {
                            l.onNotifyPostExecute(url, localPath, upload, result);
                        }
                    });
                } catch (final Exception e) {
                    post(new Runnable() {
                        public void run() {
                            l.onNotifyPostFail(url, localPath, upload, e);
                        }
                    });
                } finally {
                    tasks.remove(id);
                }
            }
        }.start();
        return id;
    }

    private void post(Runnable r) {
        Handler h = handler != null ? handler : new Handler(Looper.getMainLooper());
        h.post(r);
    }
}
