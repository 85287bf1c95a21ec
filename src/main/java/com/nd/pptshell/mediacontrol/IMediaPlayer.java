/*
 * Abstracts a media player behind playback, volume, seek, duration and status calls so that
 * different players can be driven the same way. It declares the same methods as
 * IMediaController.MediaPlayer, minus full-screen control.
 */
package com.nd.pptshell.mediacontrol;

import com.nd.pptshell.mediacontrol.model.MediaStatus;

/**
 * MediaPlayerControl用于将抽象MediaPlayer以多种方式实现
 */
public interface IMediaPlayer {
    /**
     * 开始播放
     */
    void start();

    /**
     * 暂停播放
     */
    void pause();

    /**
     * 获取当前播放位置
     */
    long getCurrentPosition();

    /**
     * 获取持续时间
     */
    long getDuration();

    /**
     * 是否正在播放
     */
    boolean isPlaying();

    void stop();

    /**
     * 暂停后重新开始 pause().
     */
    void resume();

    /**
     * 获取当前音量 MediaPlayer.
     */
    int getVolume();

    /**
     * 设置音量
     */
    void setVolume(int volume);

    /**
     * @return true播放能暂停
     */
    boolean canPause();

    boolean canSeekForward();

    boolean canSeekBackward();

    void seekTo(long pos);

    void setDuration(long duration);

    /**
     * 获取播放状态
     */
    MediaStatus.PlayStatus getCurrentStatus();
}
