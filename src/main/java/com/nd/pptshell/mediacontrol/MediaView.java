/*
 * FrameLayout that implements IMediaController.MediaPlayer by forwarding each playback call to a
 * MediaPlayer created in init. After every state-changing call (start, pause, resume, stop,
 * setVolume, seekTo and the screen-mode calls) it asks the attached controller to update. Query
 * calls and setDuration pass straight through without an update. The fullscreen flag is kept in
 * this view, not in the player. Until setMediaController is called, commands still reach the
 * player but no controller is updated.
 */
package com.nd.pptshell.mediacontrol;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.nd.pptshell.mediacontrol.model.MediaStatus;

public class MediaView extends FrameLayout implements IMediaController.MediaPlayer {

    private IMediaPlayer mMediaPlayer;
    private IMediaController mMediaController;

    private boolean mIsFullScreen;

    public MediaView(@NonNull Context context) {
        super(context);
        init();
    }

    public MediaView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MediaView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * All three constructors end here, so the player exists before any control call can arrive.
     */
    private void init() {
        mMediaPlayer = new MediaPlayer();

        mIsFullScreen = false;
    }

    /**
     * A null controller is ignored and keeps any earlier one. The controller is given this view
     * rather than the inner player, so its own commands also pass through the update calls below.
     */
    public void setMediaController(IMediaController mediaController) {
        if (mediaController != null) {
            mMediaController = mediaController;
            mMediaController.attach(this);
            mMediaController.setMediaPlayer(this);
        }
    }

    @Override
    public void start() {
        mMediaPlayer.start();
        if (mMediaController != null) {
            mMediaController.update();
        }
    }

    @Override
    public void pause() {
        mMediaPlayer.pause();
        if (mMediaController != null) {
            mMediaController.update();
        }
    }

    @Override
    public void resume() {
        mMediaPlayer.resume();
        if (mMediaController != null) {
            mMediaController.update();
        }
    }

    @Override
    public void stop() {
        mMediaPlayer.stop();
        // After stopping, the position is set back to 0 before the controller refreshes, so the
        // update shows the start position.
        mMediaPlayer.seekTo(0L);
        if (mMediaController != null) {
            mMediaController.update();
        }
    }

    @Override
    public long getDuration() {
        return mMediaPlayer.getDuration();
    }

    @Override
    public void setDuration(long duration) {
        mMediaPlayer.setDuration(duration);
    }

    @Override
    public int getVolume() {
        return mMediaPlayer.getVolume();
    }

    @Override
    public void setVolume(int volume) {
        mMediaPlayer.setVolume(volume);
        if (mMediaController != null) {
            mMediaController.update();
        }
    }

    @Override
    public long getCurrentPosition() {
        return mMediaPlayer.getCurrentPosition();
    }

    @Override
    public void seekTo(long pos) {
        mMediaPlayer.seekTo(pos);
        if (mMediaController != null) {
            mMediaController.update();
        }
    }

    /**
     * This query, like the other getters here, returns the player's value without triggering an
     * update.
     */
    @Override
    public boolean isPlaying() {
        return mMediaPlayer.isPlaying();
    }

    @Override
    public boolean canPause() {
        return mMediaPlayer.canPause();
    }

    @Override
    public boolean canSeekBackward() {
        return mMediaPlayer.canSeekBackward();
    }

    @Override
    public boolean canSeekForward() {
        return mMediaPlayer.canSeekForward();
    }

    @Override
    public MediaStatus.PlayStatus getCurrentStatus() {
        return mMediaPlayer.getCurrentStatus();
    }

    /**
     * Only this view's flag changes; the player is not told about the screen mode.
     */
    @Override
    public void setFullScreen() {
        mIsFullScreen = true;
        if (mMediaController != null) {
            mMediaController.update();
        }
    }

    @Override
    public void setNormalScreen() {
        mIsFullScreen = false;
        if (mMediaController != null) {
            mMediaController.update();
        }
    }

    @Override
    public boolean isFullScreen() {
        return mIsFullScreen;
    }

}
