/*
 * Mutable snapshot of one media item's id, play state, volume, duration and current position.
 * copy() builds an independent instance, which MediaStatusManager uses so that callers never hold
 * its stored objects.
 */
package com.nd.pptshell.mediacontrol.model;

public class MediaStatus {

    public enum PlayStatus {
        IDLE, START, PAUSE, RESUME, STOP
    }

    private Long mId;
    private PlayStatus mPlayStatus;
    private int mVolume;
    /**
     * Duration and position are int here, while MediaView reports them as long, so callers must
     * narrow the values when filling a status.
     */
    private int mDuration;
    private int mCurrentPosition;

    public Long getId() {
        return mId;
    }

    public void setId(Long mId) {
        this.mId = mId;
    }

    public PlayStatus getPlayStatus() {
        return mPlayStatus;
    }

    public void setPlayStatus(PlayStatus playStatus) {
        this.mPlayStatus = playStatus;
    }

    public int getVolume() {
        return mVolume;
    }

    public void setVolume(int volume) {
        this.mVolume = volume;
    }

    public int getDuration() {
        return mDuration;
    }

    public void setDuration(int time) {
        this.mDuration = time;
    }

    public int getCurrentPosition() {
        return mCurrentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        this.mCurrentPosition = currentPosition;
    }

    /**
     * Copies every field one by one; the Long id and the enum value cannot be changed, so sharing
     * them between the two instances leaves each instance independent.
     */
    public MediaStatus copy() {
        MediaStatus instance = new MediaStatus();
        instance.setId(mId);
        instance.setPlayStatus(mPlayStatus);
        instance.setVolume(mVolume);
        instance.setDuration(mDuration);
        instance.setCurrentPosition(mCurrentPosition);
        return instance;
    }
}
