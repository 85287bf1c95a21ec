/*
 * Uploads and downloads files through the CsManager/Dentry content library. It gets the session
 * UUID and remote path that library needs from a JSON POST to the PPT service URL. One lazily
 * created instance holds that session, the context given to init, the latest upload task id and a
 * map from caller task ids to download task ids. init must run first: it configures DataTransfer
 * with a main-looper handler and fetches a session on an IO thread. upload fetches a session
 * itself when none is held, then builds a Dentry and reports progress, remaining time and the
 * outcome to an UpFileListener; downFile reports to a DownFileListener.
 */
package com.nd.pptshell.socket.impl.googleprotobuf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.pptshell.thirdLogin.ThirdsServer;
import com.nd.pptshell.util.ConstantUtils;
import com.nd.pptshell.util.FileUtils;
import com.nd.pptshell.util.Log;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.content.CsManager;
import com.nd.smartcan.content.model.Dentry;
import com.nd.smartcan.content.model.ExtendUploadData;
import com.nd.smartcan.content.utils.Session;
import com.nd.smartcan.datatransfer.DataTransfer;
import com.nd.smartcan.datatransfer.DataTransferConfiguration;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class CSServerHelper {
    private static CSServerHelper instance;
    static final MediaType media_type_json = MediaType.parse("application/json; charset=UTF-8");
    static final String Tag = "CSServerHelper";

    /**
     * Sent as the path field of the session request.
     */
    static final String CS_SERVER_101PPT_PATH = "/ppt_message/ppt";
    /**
     * The session UUID and remote directory come from the last successful getSession; upload
     * treats a null UUID or an empty path as having no session.
     */
    private UUID mUUID;
    private String mPath;
    private Context mContext;
    private Subscription mTimerSubscription;
    /**
     * Set when an upload starts executing, and calculateRemainTime measures elapsed time from it,
     * so uploads that overlap share one start time.
     */
    long beginTime;
    /**
     * Id returned by the most recent upload call; stop() with no arguments stops that task.
     */
    private String taskId;
    /**
     * Maps the task id a caller passes to downFile onto the id that Dentry.download returned, for
     * use by stop(String).
     */
    private Map<String, String> mapTaskId = new HashMap<>();

    public CSServerHelper() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static CSServerHelper getInstance() {
        if (instance == null) {
            instance = new CSServerHelper();
        }
        return instance;
    }

    public void init(Context context) {
        mContext = context;
        DataTransferConfiguration configuration = new DataTransferConfiguration.Builder(context)
                .handler(new Handler(Looper.getMainLooper())).build();
        DataTransfer.getInstance().init(configuration);
        // getSession blocks on network I/O, so it runs on an IO worker instead of on the thread
        // that called init.
        Schedulers.io().createWorker().schedule(new Action0() {

            @Override
            public void call() {
                getSession();
            }
        });
    }

    public void destory() {
        if (mTimerSubscription != null && mTimerSubscription.isUnsubscribed()) {
            mTimerSubscription.unsubscribe();
        }
    }

    /**
     * Another way to get mUUID, through Session.requestSession; a DaoException is logged and
     * leaves mUUID unchanged.
     */
    private void updateUUID() {
        try {
            mUUID = Session.requestSession(ConstantUtils.getPptServiceUrl(), CS_SERVER_101PPT_PATH);

        } catch (DaoException e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronous: it blocks until the HTTP POST finishes, so it must not run on the Android main
     * thread. On success it stores and returns (session, path); it returns null on a non-2xx
     * response or on any exception.
     */
    public Pair<String, String> getSession() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.putOpt("path", CS_SERVER_101PPT_PATH);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonStr = jsonObj.toString();
        Pair<String, String> result = null;
        OkHttpClient okHttpClient = new OkHttpClient();
        RequestBody requestBody = RequestBody.create(media_type_json, jsonStr);
        Request request = new Request.Builder().url(ConstantUtils.getPptServiceUrl()).post(requestBody).build();
        try {
            Response response = okHttpClient.newCall(request).execute();
            if (response.isSuccessful()) {
                String body = response.body().string();
                JSONObject rspJson = new JSONObject(body);
                String session = rspJson.optString("session");
                mPath = rspJson.optString("path");
                // A missing or malformed session string makes UUID.fromString throw. The catch
                // then returns null, even though mPath has already been overwritten.
                mUUID = UUID.fromString(session);
                result = new Pair<>(session, mPath);
                return result;
            }
            response.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 上传
     * @param localPath 文件路径
     * @param isCalculateRemainTime 是否计算剩余时间
     * @param listener 回调
     */
    public void upload(final String localPath, final boolean isCalculateRemainTime,
                       final UpFileListener listener) {

        // With no session, getSession is tried up to three times on an IO thread. The result is
        // observed on the main thread, so uploadInternal then runs there.
        if ((mUUID == null || TextUtils.isEmpty(mPath))) {
            // just(null) emits a single item only to drive the flatMap.
            Observable.just(null)
                    .flatMap(new Func1<Object, Observable<Pair<String, String>>>() {
                        @Override
                        public Observable<Pair<String, String>> call(Object o) {
                            int tryTimes = 3;
                            for (int i = 0; i < tryTimes; i++) {
                                Pair<String, String> session = getSession();
                                if (session != null) {
                                    return Observable.just(session);
                                }
                            }
                            return Observable.just(null);
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Subscriber<Pair<String, String>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            if (listener != null) {
                                listener.onFailure(new Exception(e));
                            }
                        }

                        @Override
                        public void onNext(Pair<String, String> session) {
                            // A null pair means all three attempts failed.
                            if (session == null) {
                                if (listener != null) {
                                    listener.onFailure(new Exception("Get session failure."));
                                }
                            } else {
                                uploadInternal(localPath, isCalculateRemainTime, listener);
                            }
                        }
                    });
        } else {
            uploadInternal(localPath, isCalculateRemainTime, listener);
        }
    }

    private void uploadInternal(final String localPath, final boolean isCalculateRemainTime,
                                final UpFileListener listener) {
        // The content base URL is the avatar server host URL cut before its first "/v0.1/", so a
        // URL of the form X/v0.1/Y gives X; with no such segment the whole URL is used.
        CsManager.setContentBaseUrl(ThirdsServer.getInstance().getHostUrl(
                ThirdsServer.UrlType.UCLogin_AvatarServer).split("/v0.1/")[0]);
        final File upFile = new File(localPath);
        // Scope 1 and the session path place the file in the remote directory from getSession,
        // under its local file name.
        Dentry request = new Dentry.DentryBuilder().setName(upFile.getName())
                .setScope(1).setPath(mPath).build();

        final ExtendUploadData extendUploadData = new ExtendUploadData();
        extendUploadData.setExpireDays(1);

        try {
            // Here listener is called without the null checks that upload uses, so callers must
            // pass one.
            taskId = request.upload(localPath, extendUploadData, mContext, mUUID, new IDataProcessListener() {
                @Override
                public void onNotifyProgress(String remoteUrl, String localFilePath,
                                             boolean taskType, long progress_num, long fileSize) {
                    Log.i(Tag, "onNotifyProgress " + "传输中 " + "localFilePath: " + localFilePath
                            + " progress_num:" + progress_num + " fileSize:" + fileSize);
                    listener.onProgress(progress_num);
                    if (isCalculateRemainTime) {
                        calculateRemainTime(progress_num, fileSize, listener);
                    }
                }

                @Override
                public void onNotifyPostFail(String remoteUrl, String localFilePath, boolean taskType, final Exception e) {
                    e.printStackTrace();
                    listener.onFailure(e);
                }

                @Override
                public void onNotifyBeginExecute(String remoteUrl, String localFilePath, boolean taskType) {
                    // Start time for the speed estimate; a first estimate is reported at progress
                    // 0 using the local file length.
                    beginTime = SystemClock.elapsedRealtime();
                    if (isCalculateRemainTime) {
                        try {
                            calculateRemainTime(0, upFile.length(), listener);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onNotifyPostExecute(String remoteUrl, String localFilePath, boolean taskType, Object result) {
                    ObjectMapper objectMapper = new ObjectMapper();
                    // Unknown fields in the server reply are ignored, so only known Dentry fields
                    // are mapped.
                    objectMapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);

                    try {
                        Dentry dentry = objectMapper.readValue(result.toString(), Dentry.class);
                        listener.onSuccess(dentry);
                    } catch (IOException e) {
                        // A non-empty result that cannot be parsed reports failure; an empty one
                        // reports neither success nor failure.
                        if (!TextUtils.isEmpty(result.toString())) {
                            listener.onFailure(e);
                        }
                        e.printStackTrace();
                    }
                }
            }, true);
        } catch (DaoException e) {
            e.printStackTrace();
            listener.onFailure(e);
        }
    }

    /**
     * Estimates the remaining seconds. Until one full second has passed, speed is a random guess
     * between 102400 and 512000 per second; after that it is progress divided by the whole seconds
     * elapsed. Example: progress 2,000,000 of 5,000,000 after 4 s gives a speed of 500,000 and
     * 3,000,000 / 500,000 = 6 seconds left.
     */
    private void calculateRemainTime(long progress, long fileSize, UpFileListener listener) {
        int beginSpeed = 1024 * 100;
        int endSpeed = 1024 * 400;
        double speed = beginSpeed + new Random().nextInt(endSpeed + 1);
        long time = (SystemClock.elapsedRealtime() - beginTime) / 1000;
        if (time != 0) {
            speed = (progress / time);
        }
        long diffSize = fileSize - progress;
        // If progress is still 0 after a second, speed is 0, the double division gives infinity
        // and the int cast yields Integer.MAX_VALUE.
        int remainTime = (int) (diffSize / speed);
        listener.onRemainTime(remainTime);
    }

    public boolean stop(String taskId) {
        // Translates the caller's id through mapTaskId; an id never passed to downFile gives null.
        return DataTransfer.getInstance().stop(getCsTaskId(taskId));
    }

    public boolean stop() {
        // Stops only the most recent upload, because each upload overwrites taskId.
        return DataTransfer.getInstance().stop(taskId);
    }

    public void downFile(final String savePath, String taskId, Dentry dentry , final DownFileListener listener) {
        CsManager.setContentDownBaseUrl(ThirdsServer.getInstance().getHostUrl(
                ThirdsServer.UrlType.UCLogin_AvatarServer).split("/v0.1/")[0]);
        try {
            String result = Dentry.download(savePath, dentry, -1, false, mUUID, new IDataProcessListener() {
                @Override
                public void onNotifyProgress(String remoteUrl, String localFilePath,
                                             boolean taskType, long progress_num, long fileSize) {
                    // Percentage by integer division: 512 of 2048 gives 25. A fileSize of 0 throws
                    // ArithmeticException.
                    listener.onProgress((int) ((progress_num * 100) / fileSize));
                }

                @Override
                public void onNotifyPostFail(String remoteUrl, String localFilePath, boolean taskType, final Exception e) {
                    e.printStackTrace();
                    listener.onFailure(e);
                }

                @Override
                public void onNotifyBeginExecute(String remoteUrl, String localFilePath, boolean taskType) {
                }

                @Override
                public void onNotifyPostExecute(String remoteUrl, String localFilePath, boolean taskType, Object result) {
                    // Success needs both a non-null result and the file present at localFilePath;
                    // if either is missing, a FileNotFoundException is reported.
                    if (result != null) {
                        if (FileUtils.isFileExist(localFilePath)) {
                            listener.onSuccess(localFilePath);
                        } else {
                            listener.onFailure(new FileNotFoundException("File download failed."));
                        }
                    } else {
                        listener.onFailure(new FileNotFoundException("File download failed."));
                    }
                }
            }, true);
            // Recorded only when download returns without throwing, so that stop(taskId) can find
            // it.
            putCsTaskId(taskId, result);
        } catch (DaoException | IllegalStateException e) {
            e.printStackTrace();
            listener.onFailure(e);
        }
    }

    public interface DownFileListener {
        void onProgress(int progress);

        void onSuccess(String filePath);

        void onFailure(Exception e);
    }

    public interface UpFileListener {
        void onProgress(long progress);

        void onSuccess(Dentry dentry);

        void onFailure(Exception e);

        void onRemainTime(long remainTime);
    }

    public void putCsTaskId(String key, String value) {
        mapTaskId.put(key, value);
    }

    public String getCsTaskId(String key) {
        return mapTaskId.get(key);
    }
}
