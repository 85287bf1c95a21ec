/*
 * Singleton that drives one speech recognizer for live microphone input and for recognizing audio
 * files. init stores the context, preferences, a status listener wrapping the caller's callback
 * and a new MyRecognizer, and registers on EventBus; every start call then builds a parameter map
 * from the stored preferences plus the app credentials. File recognition turns each path into a
 * temp PCM file on an IO thread, splits it into parts and keys each part list by a random UUID. On
 * the main thread it then feeds the parts one at a time to the recognizer, moving on when a
 * MessageEvent arrives. The session state (index, partFiles, partFilePath, mIterator,
 * isFileRecognition, mRecognitionDisposable) is shared by these methods and cleared together by
 * resetFileRecognition; init must run before any start call.
 */
package com.nd.pptshell.ai.voice.recognize.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.nd.ai.connector.AiContext;
import com.nd.pptshell.ai.semantic.baidu.CommonRecogParams;
import com.nd.pptshell.ai.semantic.baidu.IStatus;
import com.nd.pptshell.ai.semantic.baidu.MessageStatusRecogListener;
import com.nd.pptshell.ai.semantic.baidu.MyRecognizer;
import com.nd.pptshell.ai.semantic.baidu.OfflineRecogParams;
import com.nd.pptshell.ai.semantic.baidu.OnlineRecogParams;
import com.nd.pptshell.ai.semantic.baidu.RecogResult;
import com.nd.pptshell.ai.semantic.baidu.StatusRecogListener;
import com.nd.pptshell.ai.util.FileUtil;
import com.nd.pptshell.ai.util.MediaCodecUtil;
import com.nd.pptshell.ocr.utils.NetworkUtil;
import com.nd.pptshell.ai.util.permission.PermissionUtil;
import com.nd.pptshell.ai.voice.recognize.LanguagePid;
import com.nd.pptshell.ai.voice.recognize.VoiceRecognizeManager;
import com.nd.sdp.imapp.fix.Hack;

import de.greenrobot.event.EventBus;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.io.IOUtils;
import org.reactivestreams.Publisher;

public class VoiceRecognizeManagerImpl extends VoiceRecognizeManager implements IStatus {
    /**
     * Created eagerly when the class loads; the private constructor leaves getInstance as the only
     * way to reach it.
     */
    private static VoiceRecognizeManagerImpl instance = new VoiceRecognizeManagerImpl();
    private static final String Tag = "VoiceRecognizeManager";
    Context mContext;
    protected MyRecognizer myRecognizer;
    protected CommonRecogParams apiParams;
    protected boolean enableOffline = false;
    /**
     * Static credentials read by every start call; setAppInfo overwrites all three when init
     * receives a non-null AppInfo.
     */
    private static String appId = "YOUR_APP_ID";
    private static String appKey = "YOUR_APP_KEY";
    private static String appSecret = "YOUR_APP_SECRET";
    /**
     * Part size in bytes (1 MiB) used when splitting a converted file; the sample rate below is
     * passed to the transcoder.
     */
    private static final int DEFAULT_PART_SIZE = 1048576;
    private static final int DEFAULT_SAMPLE_RATE = 16000;
    SharedPreferences sp;
    private StatusRecogListener mListener;
    /**
     * Set by each startRecord so that stopRecord knows whether the running session is long voice.
     */
    private boolean isSupportLongVoice = false;
    /**
     * True from the start of a file session until resetFileRecognition; while set, startRecord
     * reports the engine as busy instead of starting.
     */
    private boolean isFileRecognition = false;
    /**
     * Position of the part being recognized within partFiles; it rises on each continue event and
     * is reset to 0 between files.
     */
    private int index = 0;
    private List<String> partFiles = new ArrayList<>();
    private List<String> mRecognitionFiles = new ArrayList<>();
    private String partFilePath;
    private Disposable mRecognitionDisposable;
    /**
     * Walks the UUID-to-parts map produced by the file pipeline; it is null when no file session
     * is active.
     */
    private Iterator<Map.Entry<String,List<String>>> mIterator;
    /**
     * Holds the IO thread only while a transcode runs, so that resetFileRecognition can interrupt
     * it.
     */
    private Thread fileTransformTherad;

    public static VoiceRecognizeManagerImpl getInstance() {
        return instance;
    }

    private VoiceRecognizeManagerImpl() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void init(Context context, Callback mListener) {
        // Passes a null AppInfo, so the credentials from an earlier init or the defaults stay in
        // use.
        init(context, null, mListener);
    }

    @Override
    public void init(Context context, AppInfo info, Callback mListener) {
        if (info != null) {
            setAppInfo(info);
        }
        initRecog(context, mListener);
        // The check keeps repeated init calls from registering the same instance twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void setAppInfo(AppInfo info) {
        appId = info.appId;
        appKey = info.appKey;
        appSecret = info.appSecret;
    }

    @Override
    public void destroy() {
        // mContext is cleared only when a recognizer exists, so a later
        // startFileRecognition(paths) without a context logs an error and returns.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (myRecognizer != null) {
            // An active file session is torn down first so its temp files are deleted before the
            // engine is released.
            if (isFileRecognition) {
                resetFileRecognition(true);
            }
            myRecognizer.release();
            myRecognizer = null;
            mContext = null;
        }
    }

    @Override
    public void startLongVoiceRecord() {
        startLongVoiceRecord(null);
    }

    @Override
    public void startRecord() {
        startRecord(null);
    }

    @Override
    public void startLongVoiceRecord(LanguagePid languagePid) {
        // Long voice passes vad 0, which ends up as an endpoint timeout of 0 further down.
        startRecord(true, 0, languagePid);
    }

    @Override
    public void startRecord(LanguagePid languagePid) {
        startRecord(false, 800, languagePid);
    }

    @Override
    public void startRecord(int vad) {
        startRecord(vad, null);
    }

    @Override
    public void startRecord(int vad, LanguagePid languagePid) {
        // The VAD value is clamped to at least 800: for example, 500 becomes 800 and 1200 stays
        // 1200.
        startRecord(false, vad < 800 ? 800 : vad, languagePid);
    }

    private void startRecord(boolean isSupportLongVoice, int vad, LanguagePid languagePid) {
        // Returns with only a log line when init has never set the params or preferences.
        if (apiParams == null || sp == null) {
            Log.e(Tag, "请确认资源是否已被销毁未初始化");
            return;
        }

        // A fresh map is fetched on every call, so the keys added below never reach the stored
        // preferences.
        Map<String, Object> params = apiParams.fetch(sp);
        params.put("appid", appId);
        params.put("key", appKey);
        params.put("secret", appSecret);

        // The pid comes from the explicit argument first, otherwise from the global init parameter
        // when it is positive and parses, otherwise no pid is set.
        if (languagePid != null) {
            params.put("pid", languagePid.getPid());
        }
        else if (null != AiContext.aiInitParam && AiContext.aiInitParam.languagePid > 0) {
            LanguagePid pid = LanguagePid.parseLanguagePid(AiContext.aiInitParam.languagePid);
            if (null != pid) {
                params.put("pid", pid.getPid());
            }
        }

        this.isSupportLongVoice = isSupportLongVoice;
        // Long voice always uses timeout 0 and ignores the vad argument.
        if (isSupportLongVoice) {
            params.put("vad.endpoint-timeout", 0); // 长语音
        } else {
            params.put("vad.endpoint-timeout", vad);
        }

        // Nothing happens without a recognizer; during a file session the caller gets error 8/8001
        // instead of a start.
        if (myRecognizer != null) {
            if (!isFileRecognition) {
                myRecognizer.start(params);
            }
            else {
                if (mListener != null) {
                    mListener.onAsrFinishError(8,8001,"引擎忙","Engine is busy!",new RecogResult());
                }
            }
        }
    }

    /**
     * 音频文件识别
     * @param paths
     */

    @Override
    public void startFileRecognition(String ... paths) {
        // Uses the context stored by init, which is null after destroy.
        startFileRecognition(mContext,paths);
    }

    @Override
    public void startFileRecognition(Context context, String ... paths) {
        // A null listener means init never ran, and there is nowhere to report an error.
        if (mListener == null) {
            return;
        }

        if (context == null) {
            Log.e(Tag,"startFileRecognition fail context is null");
            return;
        }

        // The checks run in order (permission, network, file names, busy); the first one that
        // fails reports through onAsrFinishError and stops.
        if (PermissionUtil.lacksPermissions(context)) {
            mListener.onAsrFinishError(10,10011,"权限未开启","请开启SDK指定权限",new RecogResult());
            return;
        }

        if (!NetworkUtil.isNetConnected(context)) {
            mListener.onAsrFinishError(2,2100,"网络问题","Network is not available",new RecogResult());
            return;
        }

        // One illegal path rejects the whole batch before any work starts.
        for (String filePath:paths) {
            if (!FileUtil.isFilePrefixLegal(filePath) && mListener != null) {
                mListener.onAsrFinishError(10,10006,"文件不存在或格式不可用","仅支持Audio类型格式文件和pcm文件",new RecogResult());
                return;
            }
        }

        // A live disposable means an earlier pipeline or session is still running, since
        // resetFileRecognition nulls it when a session ends.
        if (mRecognitionDisposable != null && mListener != null) {
            mListener.onAsrFinishError(8,8001,"引擎忙","Engine is busy",new RecogResult());
            return;
        }
        // Stored after the checks so that resetFileRecognition knows which source paths' temp
        // files to delete.
        mRecognitionFiles = Arrays.asList(paths);
        isFileRecognition = true;

            // Each path becomes a temp PCM file, then a list of part files; toMap emits only after
            // every path is done, so recognition starts after all files are converted and split.
            mRecognitionDisposable = Flowable.fromIterable(mRecognitionFiles).flatMap(new Function<String, Publisher<String>>() {
                @Override
                public Publisher<String> apply(String s) throws Exception {
                    Flowable<String> observable;
                    // PCM input is copied to a temp path, so the delete after splitting removes
                    // the copy and never the caller's file.
                    if (s.contains(".pcm")) {
                        String tempOutDecodeFile = FileUtil.getTempFilePath(s, ".pcm");
                        FileInputStream is = null;
                        FileOutputStream os = null;
                        try {
                            is = new FileInputStream(s);
                            os = new FileOutputStream(tempOutDecodeFile);
                            IOUtils.copy(is, os);
                        } finally {
                            if (is != null) {
                                try {
                                    is.close();
                                }catch (Exception ignore){}
                            }
                            if (os != null) {
                                try {
                                    os.close();
                                }catch (Exception ignore){}
                            }
                        }
                        observable = Flowable.just(tempOutDecodeFile);
                    }
                    else {
                        // The thread is recorded around the transcode so that a reset can
                        // interrupt it; the finally block clears it on success and on failure.
                        fileTransformTherad = Thread.currentThread();
                        String result;
                        try {
                            result = MediaCodecUtil.transformToRecognizeTempFile(s, DEFAULT_SAMPLE_RATE);
                        } finally {
                            fileTransformTherad = null;
                        }
                        // A null transcode result becomes an error with message "-1", which ends
                        // the whole session through the error consumer.
                        observable = result == null ? Flowable.<String>error(new Exception("-1")) : Flowable.just(result);
                    }
                    return observable;
                }
            }).flatMap(new Function<String, Publisher<List<String>>>() {
                @Override
                public Publisher<List<String>> apply(String s) {
                    // The whole temp file is deleted right after splitting, leaving only the part
                    // files on disk.
                    Flowable<List<String>> observable = Flowable.just(FileUtil.splitFile(s, DEFAULT_PART_SIZE, FileUtil.getFilePrefix(s)));
                    FileUtil.deleteFile(s);
                    return observable;
                }
            }).toMap(new Function<List<String>, String>() {
                @Override
                public String apply(List<String> strings) {
                    // Keys are random UUIDs and flatMap does not keep input order, so the order in
                    // which files are recognized need not match paths.
                    return UUID.randomUUID().toString();
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .toFlowable()
                    .subscribe(new Consumer<Map<String, List<String>>>() {
                        @Override
                        public void accept(Map<String, List<String>> stringListMap) {
                            // The listener receives all file keys first; getNextFile then
                            // announces and starts the first file.
                            mIterator = stringListMap.entrySet().iterator();
                            mListener.initFileRecognition(stringListMap.keySet().toArray(new String[0]));
                            getNextFile();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            // An error with message "-1" comes from a failed transcode and gets
                            // no stack trace. Every error ends the session and deletes its temp
                            // files.
                            resetFileRecognition(true);
                            // A "-1" error comes from a failed transcode and prints no stack
                            // trace; every other error prints one after the reset.
                            if (!"-1".equals(throwable.getMessage())) {
                                throwable.printStackTrace();
                            }
                        }
                    });
    }
    @Override
    public void stopRecord() {
        if (myRecognizer != null) {
            // For long voice, cancel is called before stop.
            if (isSupportLongVoice) {
                myRecognizer.cancel();
            }
            myRecognizer.stop();
        }
    }

    @Override
    public void cancelRecord() {
        if (myRecognizer != null) {
            myRecognizer.cancel();
        }
    }

    @Override
    public void stopFileRecognition() {
        if (myRecognizer != null) {
            myRecognizer.cancel();
        }
        // The reset runs with deletion, so temp files of the interrupted session are removed.
        resetFileRecognition(true);
    }

    public void onEvent(MessageEvent message) {
        if (message.obj != null) {
            Log.i(Tag,message.obj.toString());
        }
        // 2: continue with the next part file, -1: abort file recognition
        if (message.what == 2) {
            // The event is ignored unless a part is in flight. For a file with two parts: part 0
            // runs, the first event deletes it and starts part 1 (index 1), and the second event
            // deletes part 1. Index 2 then finds no part, so index goes back to 0, onAsrFileFinish
            // fires and the next file begins.
            if (!TextUtils.isEmpty(partFilePath)) {
                if (!FileUtil.deleteFile(partFilePath)) {
                    Log.e(Tag,"delete " + partFilePath + " is failed!");
                }
                else {
                    Log.d(Tag,"delete " + partFilePath + " is success!");
                }
                partFilePath = null;
                index += 1;
                boolean result = startPartFileRecognition();
                if (!result) {
                    index = 0;
                    mListener.onAsrFileFinish();
                    getNextFile();
                }
            }
        }
        else if(message.what == -1){
            resetFileRecognition(true);
        }
    }

    private void getNextFile() {
        // When every file is done, the reset runs without deletion, because each part was already
        // deleted as it finished; onAsrFileFinalFinish fires on both the normal path and the
        // aborted path.
        if (mIterator == null || !mIterator.hasNext()) {
            resetFileRecognition(false);
        }
        else {
            Map.Entry<String, List<String>> entry = mIterator.next();
            partFiles = entry.getValue();
            mListener.onAsrReady(entry.getKey());
            startPartFileRecognition();
        }
    }

    /**
     * Returns false when no part is left at index or the params are unavailable; the caller treats
     * false as the end of the current file.
     */
    private boolean startPartFileRecognition() {
        boolean result = true;
        if (partFiles != null && index < partFiles.size()) {
            partFilePath = partFiles.get(index);
            Map<String, Object> params = getParams();
            if (params == null) {
                return false;
            }

            // File parts use fixed settings: a 3000 ms endpoint timeout, volume callbacks off, pid
            // 1537 (overriding any language choice) and the part path as input file.
            params.put("vad.endpoint-timeout", 3000);
            params.put("accept-audio-volume",false);
            params.put("pid",1537);
            params.put("infile",partFilePath);
            if (myRecognizer != null) {
                myRecognizer.start(params);
            }
        }
        else {
            result = false;
        }
        return result;
    }

    private void resetFileRecognition(Boolean isInterrupt) {
        // The pipeline is disposed before the transcode thread is interrupted, so a transcode that
        // stops early cannot deliver a result.
        if (mRecognitionDisposable != null) {
            mRecognitionDisposable.dispose();
            if (fileTransformTherad != null) {
                fileTransformTherad.interrupt();
                fileTransformTherad = null;
            }
            mRecognitionDisposable = null;
        }

        // Temp files are deleted only for interrupted sessions, keyed by the source paths saved in
        // startFileRecognition.
        if (!mRecognitionFiles.isEmpty() && isInterrupt) {
            for (String filePath:mRecognitionFiles) {
                FileUtil.deleteTempFile(filePath);
            }
        }

        if (mListener != null) {
            mListener.onAsrFileFinalFinish();
        }

        index = 0;
        // Clearing partFiles also empties the list held in the finished map entry, because it is
        // the same list object.
        partFiles.clear();
        partFilePath = null;
        mIterator = null;
        isFileRecognition = false;
    }

    /**
     * Same credential merge as startRecord; it returns null when init has not run.
     */
    private Map<String, Object> getParams() {
        Map<String, Object> params = null;
        if (apiParams == null || sp == null) {
            return null;
        }
        params = apiParams.fetch(sp);
        params.put("appid", appId);
        params.put("key", appKey);
        params.put("secret", appSecret);
        return params;
    }

    /**
     * A repeated init releases the old recognizer before building a new one, so only one engine is
     * ever held.
     */
    protected void initRecog(Context context, Callback successf) {
        mContext = context;
        sp = PreferenceManager.getDefaultSharedPreferences(mContext);
        mListener = new MessageStatusRecogListener(successf);
        if (myRecognizer != null) {
            myRecognizer.release();
        }
        myRecognizer = new MyRecognizer(context, mListener);
        apiParams = getApiParams(context);
        // The offline engine is loaded only when enableOffline is set before init; it defaults to
        // false.
        if (enableOffline) {
            myRecognizer.loadOfflineEngine(OfflineRecogParams.fetchOfflineParams());
        }
    }

    /**
     * Protected factory for the recognition parameters; this implementation always returns online
     * parameters.
     */
    protected CommonRecogParams getApiParams(Context context) {
        return new com.nd.pptshell.ai.semantic.baidu.OnlineRecogParams(context);
    }

}
