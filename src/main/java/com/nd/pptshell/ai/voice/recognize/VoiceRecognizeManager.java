package com.nd.pptshell.ai.voice.recognize;

import android.content.Context;
import android.support.annotation.Nullable;

import com.nd.pptshell.ai.bean.AIResultBean;
import com.nd.pptshell.ai.voice.recognize.impl.VoiceRecognizeManagerImpl;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 语音识别api
 */
public abstract class VoiceRecognizeManager {

    public VoiceRecognizeManager() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * This delegates to VoiceRecognizeManagerImpl, so callers depend only on this abstract type.
     */
    public static VoiceRecognizeManager getInstance() {
        return VoiceRecognizeManagerImpl.getInstance();
    }

    /**
     * 初始化
     *
     * @param context  application context
     * @param info     语音引擎初始化参数，可为null
     * @param callback 语音回调
     */
    public abstract void init(Context context, @Nullable AppInfo info, Callback callback);

    /**
     * 初始化
     *
     * @param context  application context
     * @param callback 语音回调
     */
    public abstract void init(Context context, Callback callback);

    /**
     * 开始录音识别
     */
    public abstract void startRecord();

    /**
     * Variant of startRecord() that takes the recognition language.
     */
    public abstract void startRecord(LanguagePid languagePid);

    /**
     * 开始长时间录音识别
     */
    public abstract void startLongVoiceRecord();

    /**
     * Variant of startLongVoiceRecord() that takes the recognition language.
     */
    public abstract void startLongVoiceRecord(LanguagePid languagePid);

    /**
     * 开始录音识别
     *
     * @param gain 增益系数
     */
    public abstract void startRecord(int gain);

    /**
     * Variant of startRecord(int) that also takes the recognition language.
     */
    public abstract void startRecord(int gain, LanguagePid languagePid);

    /**
     * 取消录音识别
     */
    public abstract void cancelRecord();

    /**
     * 停止录音识别
     */
    public abstract void stopRecord();


    /**
     * 开始文件识别
     *
     * @param files 识别文件地址
     */
    public abstract void startFileRecognition(String... files);

    /**
     * 开始文件识别
     *
     * @param context 上下文
     * @param files   识别文件地址
     */
    public abstract void startFileRecognition(Context context, String... files);

    /**
     * 停止文件识别
     */
    public abstract void stopFileRecognition();

    /**
     * 释放资源
     */
    public abstract void destroy();

    /**
     * 语音回调
     */
    public interface Callback {

        /**
         * 就绪
         */
        void onReady(String sn);

        /**
         * 描述 语音识别api返回结果
         */
        void onResult(String sn, AIResultBean resultBean);

        /**
         * 音量回调
         */
        void onVolume(int volume);

        /**
         * 错误
         *
         * @param sn    sn
         * @param error error description
         */
        void onError(String sn, String error);
    }

    /**
     * The two-argument onError does nothing here, so subclasses receive errors through the
     * four-argument form, which also carries code and subCode.
     */
    public abstract static class CallbackWrap implements Callback {

        public CallbackWrap() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        /**
         * Left empty on purpose so that subclasses need not implement it.
         */
        @Override
        @Deprecated
        public void onError(String sn, String error) {
        }

        /**
         * @param sn    sn
         * @param error msg
         */
        public abstract void onError(String sn, int code, int subCode, String error);
    }

    /**
     * The fields are public, start as null and are never checked here. init also accepts a null
     * AppInfo.
     */
    public static class AppInfo {
        public String appId;
        public String appKey;
        public String appSecret;

        public AppInfo() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
}
