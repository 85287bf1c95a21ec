/*
 * Declares a media controller that attaches to a host ViewGroup, drives playback through its
 * nested MediaPlayer interface and refreshes its progress bar when update is called.
 */
package com.nd.pptshell.mediacontrol;

import android.view.ViewGroup;

import com.nd.pptshell.mediacontrol.model.MediaStatus;

public interface IMediaController {

    /**
     * 控制接口
     */
    public interface MediaPlayer {
        void start();

        void pause();

        long getCurrentPosition();

        long getDuration();

        boolean isPlaying();

        void stop();

        void resume();

        int getVolume();

        void setVolume(int volume);

        boolean canPause();

        boolean canSeekForward();

        boolean canSeekBackward();

        void seekTo(long pos);

        MediaStatus.PlayStatus getCurrentStatus();

        void setDuration(long duration);

        /**
         * These three screen-mode methods are the only ones here that IMediaPlayer does not also
         * declare.
         */
        void setFullScreen();

        void setNormalScreen();

        boolean isFullScreen();
    }

    /**
     * 关联MediaController
     *
     * @param anchor
     */
    void attach(final ViewGroup anchor);

    /**
     * 设置控制接口
     *
     * @param player 控制播放状态
     */
    void setMediaPlayer(final MediaPlayer player);

    /**
     * 进度条更新
     */
    void update();
}
