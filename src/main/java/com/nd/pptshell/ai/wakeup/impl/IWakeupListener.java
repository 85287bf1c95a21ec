package com.nd.pptshell.ai.wakeup.impl;

/**
 * Listener contract for wake-up events. The info arguments carry extra result data beside the word
 * or error.
 */
public interface IWakeupListener {

    /**
     * success 唤醒成功
     *
     * @param word 唤醒的唤醒词
     * @param info 其它信息
     */
    public void onSuccess(String word, WakeUpResult info);

    /**
     * stop 唤醒停止事件
     */
    public void onStop();

    /**
     * error 错误事件
     *
     * @param errorCode 错误码
     * @param errorMessge 错误信息
     * @param info 其它信息
     */
    public void onError(int errorCode, String errorMessge, WakeUpResult info);

    /**
     * 音频数据回调
     */
    public void onASrAudio(byte[] data, int offset, int length);

}
