/*
 * Control surface for a camera recorder. It covers preview, starting, stopping, pausing and
 * resuming a recording, switching cameras, flash and zoom, and saving and restoring state.
 * RecorderCore implements it and reports results through the MediaRecordListener passed in here.
 */
package com.nd.pptshell.videoquick.internal;

import android.os.Bundle;

import com.nd.pptshell.videoquick.bean.VideoInfo;

public interface RecorderCommand {

    // 开启预览
    boolean startCameraPreview();

    // 开始录制
    void startRecordMedia();

    // 删除或保存录制视频
    void stopRecordMedia();

    // 前后摄像头切换
    boolean switchCamera();

    // 释放资源
    void release();

    // 保存实例
    void onSaveInstanceState(Bundle outState);

    // 恢复实例
    void onRestoreInstanceState(Bundle savedInstanceState);

    void setVideoInfo(VideoInfo videoInfo);

    void setMediaRecordListener(MediaRecordListener outListener);

    void setRecorderOption(RecorderOption recorderOption);

    boolean isFontCamera();

    boolean isZoomEnable();

    void setZoomProgress(int progress);

    /**
     * RecorderCore returns one of its RECORD_STATE_ constants, 0 through 3.
     */
    int getRecordStatus();

    String getFlashMode();

    void setFlashMode(String flashMode);

    void setFlashModeEnable(boolean enable);

    int getZoomRatiosCount();

    void pauseRecordMedia();

    void resumeRecordMedia();

    boolean isPause();

    boolean isRecording();

    boolean isRecorded();

    /**
     * RecorderCore counts this in whole seconds, advanced once per second while recording.
     */
    int getRecordDuration();

    String getVideoFilePath();
}
