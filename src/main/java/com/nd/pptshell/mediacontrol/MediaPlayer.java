/*
 * Keeps player state in memory only. start, pause, resume and stop just set the status; duration,
 * volume and position are stored as given. Subclasses overriding the transport methods must call
 * super so getCurrentStatus stays correct. Pausing and seeking are reported as possible only while
 * the status is START or RESUME.
 */
package com.nd.pptshell.mediacontrol;

import android.support.annotation.CallSuper;

import com.nd.pptshell.mediacontrol.model.MediaStatus;

public class MediaPlayer implements IMediaPlayer {
    /**
     * -1 marks duration and volume as unknown; MediaController hides the matching bar until real
     * values are set.
     */
    private long mDuration = -1;
    private int mVolume = -1;
    private long mCurrentPosition;
    private MediaStatus.PlayStatus mStatus = MediaStatus.PlayStatus.IDLE;

    @CallSuper
    @Override
    public void start() {
        mStatus = MediaStatus.PlayStatus.START;
    }

    @CallSuper
    @Override
    public void pause() {
        mStatus = MediaStatus.PlayStatus.PAUSE;
    }

    @CallSuper
    @Override
    public void resume() {
        mStatus = MediaStatus.PlayStatus.RESUME;
    }

    @CallSuper
    @Override
    public void stop() {
        mStatus = MediaStatus.PlayStatus.STOP;
    }

    @Override
    public long getDuration() {
        return mDuration;
    }

    @Override
    public void setDuration(long duration) {
        this.mDuration = duration;
    }

    @Override
    public int getVolume() {
        return mVolume;
    }

    @Override
    public void setVolume(int volume) {
        this.mVolume = volume;
    }

    @Override
    public long getCurrentPosition() {
        return mCurrentPosition;
    }

    @Override
    public void seekTo(long msec) {
        // Stores the position without clamping; MediaController clamps to 0..duration before
        // calling.
        this.mCurrentPosition = msec;
    }

    @Override
    public boolean isPlaying() {
        return mStatus == MediaStatus.PlayStatus.START || mStatus == MediaStatus.PlayStatus.RESUME;
    }

    @Override
    public boolean canPause() {
        return isPlaying();
    }

    @Override
    public boolean canSeekBackward() {
        return isPlaying();
    }

    @Override
    public boolean canSeekForward() {
        return isPlaying();
    }

    @Override
    public MediaStatus.PlayStatus getCurrentStatus() {
        return mStatus;
    }
}
