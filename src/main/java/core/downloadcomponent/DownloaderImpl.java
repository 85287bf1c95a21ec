/*
 * Implements Downloader with blocking OkHttp calls wrapped in RxJava 1 observables that run on the
 * io scheduler and deliver results on the Android main thread. getString maps the url to the
 * response body text. getFile streams the body into the destination file through
 * readInputStreamToFile, emitting percent progress. Both methods set the task's isDowning when
 * called and clear it when the observable completes or errors. checkPathSatify prepares the
 * destination path before any bytes are written.
 */
package core.downloadcomponent;

import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class DownloaderImpl implements Downloader {
    private static final String Tag = "DownloaderImpl";

    public DownloaderImpl() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Observable<String> getString(final DownTask downTask) {
        // Set when the observable is built, not when it is subscribed, so the flag is already true
        // before any request starts.
        downTask.isDowning = true;
        // just only emits the url; the blocking request runs inside map on an io thread because of
        // subscribeOn.
        return Observable.just(downTask.url).map(new Func1<String, String>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public String call(String url) {
                OkHttpClient client = new OkHttpClient();
                final Request request = new Request.Builder().url(url).build();
                Response response = null;
                try {
                    response = client.newCall(request).execute();
                    if (response.isSuccessful()) {
                        // string() reads the whole body into memory and closes it.
                        return response.body().string();
                    }
                    response.body().close();
                } catch (IOException e) {
                    //TODO 网络异常
                    e.printStackTrace();
                }
                // On a non-2xx status or an IOException, the observable emits null instead of an
                // error and then completes.
                return null;
            }
        }).doOnTerminate(new Action0() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call() {
                // Runs on completion or error only, not when the subscriber unsubscribes early.
                downTask.isDowning = false;
            }
        })
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<Integer> getFile(final DownTask downTask) {
        downTask.isDowning = true;
        // The chain ends in distinctUntilChanged, so consecutive equal events, such as the
        // repeated -1 sent for an unknown length, reach the subscriber only once.
        return Observable.create(new Observable.OnSubscribe<Integer>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                OkHttpClient client = new OkHttpClient();
                final Request request = new Request.Builder().url(downTask.url).build();
                Response response = null;
                try {
                    response = client.newCall(request).execute();
                    if (response.isSuccessful()) {
                        InputStream in = response.body().byteStream();
                        // contentLength is -1 when the server sends no length, which makes
                        // readInputStreamToFile report -1 instead of percentages.
                        long fileLength = response.body().contentLength();
                        readInputStreamToFile(in, downTask.destination, fileLength, subscriber);
                    } else {
                        //TODO 网络异常
                        response.body().close();
                        // The error message carries the status, for example "response code:404".
                        subscriber.onError(new Exception("response code:" + response.code()));
                    }
                } catch (IOException e) {
                    //TODO 网络异常
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }
        }).doOnTerminate(new Action0() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call() {
                downTask.isDowning = false;
            }
        }).observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.io())
        .distinctUntilChanged();
    }

    /**
     * 读取流并写入文件
     * @param in {@link InputStream}
     * @param destination 目标文件路径
     * @param fileLength 文件长度
     * @param subscriber 发送进度事件的Subscriber
     */
    private void readInputStreamToFile(InputStream in, String destination, long fileLength,
                                       Subscriber<? super Integer> subscriber) {
        // On a rejected path the stream is closed and onError is sent without creating the output
        // stream.
        if (!checkPathSatify(destination)) {
            //TODO 目标文件不合法
            subscriber.onError(new Exception(destination + "is not satisfaction"));
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return;
        }
        byte[] buffer = new byte[2048];
        int fileSize = 0;
        BufferedOutputStream bos = null;
        boolean isSuccess = false;
        int progress = 0;
        int lastProgress = 0;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(destination));
            int count = 0;
            while ((count = in.read(buffer, 0, buffer.length)) != -1) {
                bos.write(buffer, 0, count);
                fileSize += count;
                if (fileLength == -1) {
                    subscriber.onNext(-1);
                } else {
                    // 进度是分为100等分。
                    progress = (int) (((float)fileSize / (float)fileLength) * 100);
                    // Emits only once progress is at least one point above the last emitted value,
                    // so a large read can jump from 10 straight to 12.
                    if ((progress - lastProgress) >= 1) {
                        // 这里控制进度变换的粒度，原则是每提升一个百分点才发一个事件
                        lastProgress = progress;
                        subscriber.onNext(progress);
                    }
                }
            }
            // Flushes before marking success so buffered bytes reach the file ahead of
            // onCompleted.
            bos.flush();
            isSuccess = true;
        } catch (IOException e) {
            //TODO 文件异常
            e.printStackTrace();
            subscriber.onError(e);
        } finally {
            // Closes both streams whether or not the copy failed; close failures are only printed.
            try {
                in.close();
                if (bos != null) {
                    bos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Completes only after an error-free copy, so this loop never sends both onError and
        // onCompleted.
        if (isSuccess) {
            subscriber.onCompleted();
        }
    }

    /**
     * 检查目标文件是否合法。
     */
    private boolean checkPathSatify(String destination) {
        boolean result = false;
        File des = new File(destination);
        // The result is false only when the destination is an existing directory or createNewFile
        // throws. A missing parent directory and an empty file are created, and failures of mkdirs
        // or createNewFile are only logged.
        if (!des.exists() || !des.isDirectory()) {
            File file = des.getParentFile();
            if (!file.exists()) {
                if (!file.mkdirs()) {
                    Log.e(Tag, "checkPathSatify() mkdirs fail.");
                }
            }
            if (!des.exists()) {
                try {
                    if (!des.createNewFile()) {
                        Log.e(Tag, "checkPathSatify() createNewFile fail.");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    return result;
                }
            }
            result = true;
        }
        return result;
    }

}
