/*
 * Wraps the platform media player so that each lifecycle call is first checked against a lazily
 * created MPState. If MPState disallows the call, it throws IllegalStateException with a state
 * description and never reaches the platform player. Each allowed call then records a numeric
 * state code in MPState. The prepared, completion and error listeners are wrapped so that
 * asynchronous callbacks also update that code before the caller's listener runs. Position and
 * duration queries cache their last value and return it whenever MPState does not allow a fresh
 * query.
 */
package com.nd.sdp.ele.android.video.engine.mp;

import android.content.Context;
import android.media.MediaDataSource;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.SurfaceHolder;

import com.nd.sdp.imapp.fix.Hack;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.Map;

public class SafeMediaPlayer extends MediaPlayer {

    private MPState mMPState;
    /**
     * Last position read from the platform player, in milliseconds; starts at 0 and is returned
     * unchanged whenever MPState disallows a fresh read.
     */
    int currentPosition;
    /**
     * Last duration read from the platform player; starts at 0 and, like currentPosition, is only
     * refreshed when MPState allows the query.
     */
    int duration;

    public SafeMediaPlayer() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void reset() {
        // The check runs before the platform player is touched, so a disallowed reset throws
        // without changing the recorded state.
        if (!getMPState().enableReset()) {
            throw new IllegalStateException(getIllegalStateDesc("reset"));
        }
        getMPState().setCurrentState(0);
        super.reset();
    }

    @Override
    public void setDataSource(Context context, Uri uri) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        if (!getMPState().enableSetDataSource()) {
            throw new IllegalStateException(getIllegalStateDesc("setDataSource"));
        }
        // The state code is set only after the platform call returns, so a source that throws
        // leaves the recorded state as it was; every setDataSource overload follows this order.
        super.setDataSource(context, uri);
        getMPState().setCurrentState(1);
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        if (!getMPState().enableSetDataSource()) {
            throw new IllegalStateException(getIllegalStateDesc("setDataSource"));
        }
        super.setDataSource(context, uri, headers);
        getMPState().setCurrentState(1);
    }

    @Override
    public void setDataSource(String path) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        if (!getMPState().enableSetDataSource()) {
            throw new IllegalStateException(getIllegalStateDesc("setDataSource"));
        }
        super.setDataSource(path);
        getMPState().setCurrentState(1);

    }

    @Override
    public void setDataSource(FileDescriptor fd) throws IOException, IllegalArgumentException, IllegalStateException {
        if (!getMPState().enableSetDataSource()) {
            throw new IllegalStateException(getIllegalStateDesc("setDataSource"));
        }
        super.setDataSource(fd);
        getMPState().setCurrentState(1);

    }

    @Override
    public void setDataSource(FileDescriptor fd, long offset, long length) throws IOException, IllegalArgumentException, IllegalStateException {
        if (!getMPState().enableSetDataSource()) {
            throw new IllegalStateException(getIllegalStateDesc("setDataSource"));
        }
        super.setDataSource(fd, offset, length);
        getMPState().setCurrentState(1);

    }

    @Override
    public void setDataSource(MediaDataSource dataSource) throws IllegalArgumentException, IllegalStateException {
        if (!getMPState().enableSetDataSource()) {
            throw new IllegalStateException(getIllegalStateDesc("setDataSource"));
        }
        super.setDataSource(dataSource);
        getMPState().setCurrentState(1);

    }

    @Override
    public void prepare() throws IOException, IllegalStateException {
        if (!getMPState().enablePrepare()) {
            throw new IllegalStateException(getIllegalStateDesc("prepare"));
        }
        // Synchronous prepare records the same code, 3, that the prepared callback records,
        // because the player is prepared once the platform call returns.
        getMPState().setCurrentState(3);
        super.prepare();
    }

    @Override
    public void prepareAsync() throws IllegalStateException {
        if (!getMPState().enablePrepare()) {
            throw new IllegalStateException(getIllegalStateDesc("prepare"));
        }
        // Async prepare records the intermediate code 2; the state moves to 3 only through the
        // wrapper installed by setOnPreparedListener, so without that listener it stays at 2.
        getMPState().setCurrentState(2);
        super.prepareAsync();
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        // The wrapper updates the state before forwarding, so the caller's listener already sees
        // the prepared code.
        super.setOnPreparedListener(mp -> {
            getMPState().setCurrentState(3);
            listener.onPrepared(mp);
        });
    }

    @Override
    public void start() throws IllegalStateException {
        if (!getMPState().enableStart()) {
            throw new IllegalStateException(getIllegalStateDesc("start"));
        }
        getMPState().setCurrentState(4);
        super.start();
    }

    @Override
    public void pause() throws IllegalStateException {
        if (!getMPState().enablePause()) {
            throw new IllegalStateException(getIllegalStateDesc("pause"));
        }
        getMPState().setCurrentState(5);
        super.pause();

    }

    @Override
    public void stop() throws IllegalStateException {
        if (!getMPState().enableStop()) {
            throw new IllegalStateException(getIllegalStateDesc("stop"));
        }
        getMPState().setCurrentState(6);
        super.stop();

    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        // Completion records code 7 before the caller's listener runs, so the listener can read
        // the finished state from MPState.
        super.setOnCompletionListener(mp -> {
            getMPState().setCurrentState(7);
            listener.onCompletion(mp);
        });
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        // Errors record code 9, and the caller's listener's return value is passed back to the
        // platform player unchanged.
        super.setOnErrorListener((mp, what, extra) -> {
            getMPState().setCurrentState(9);
            return listener.onError(mp, what, extra);
        });
    }

    @Override
    public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener listener) {
        super.setOnBufferingUpdateListener(listener);
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        // Any info event, whatever its what code, marks the player as having started playing.
        super.setOnInfoListener((mp, what, extra) -> {
            getInfo(mp, what, extra);
            getMPState().setStartPlayed(true);
            return listener.onInfo(mp, what, extra);
        });
    }

    @Override
    public void release() {
        // The check runs first, so release throws instead of freeing the platform player when
        // MPState disallows it.
        if (!getMPState().enableRelease()) {
            throw new IllegalStateException(getIllegalStateDesc("release"));
        }
        getMPState().setCurrentState(8);
        super.release();
    }

    @Override
    public void seekTo(int msec) throws IllegalStateException {
        // Seeking is gated, but the recorded state code stays as it was.
        if (!getMPState().enableSeekTo()) {
            throw new IllegalStateException(getIllegalStateDesc("seekTo"));
        }
        super.seekTo(msec);
    }

    @Override
    public int getCurrentPosition() {
        // Worked case: if a read returned 12000 and the state then disallows reads, later calls
        // keep returning 12000 without querying the platform player; a fresh read also stores the
        // value in MPState.
        int ret = currentPosition;
        if (getMPState().enableGetCurrentPosition()) {
            currentPosition = super.getCurrentPosition();
            ret = currentPosition;
            getMPState().setCurrentTime(currentPosition);
        }
        return ret;
    }

    @Override
    public int getDuration() {
        int ret = duration;
        if (getMPState().enableGetDuration()) {
            duration = super.getDuration();
            ret = duration;
            getMPState().setTotalTime(duration);
        }
        return ret;
    }

    @Override
    public void setDisplay(SurfaceHolder sh) {
        // Unlike the other guarded calls, a disallowed setDisplay is silently ignored rather than
        // throwing.
        if (getMPState().enableSetDisplay()) {
            super.setDisplay(sh);
        }
    }



    public boolean isPlayed() {
        // True only for the codes recorded by start and pause, so a completed or stopped player
        // counts as not played.
        return getMPState().getCurrentState() == 4 ||
                getMPState().getCurrentState() == 5;
    }

    /**
     * Builds the exception message from MPState's text, an arrow and the method name, followed by
     * a fixed suffix.
     */
    private String getIllegalStateDesc(String method) {
        StringBuilder desc = new StringBuilder();
        desc.append(getMPState().toString());
        desc.append(" --> ");
        desc.append(method);
        desc.append(" 不合法");
        return desc.toString();
    }

    /**
     * Synchronized lazy creation gives every method the same MPState instance for the life of this
     * player.
     */
    public synchronized MPState getMPState() {
        if (null == mMPState) {
            mMPState = new MPState();
        }
        return mMPState;
    }

    private void getInfo(MediaPlayer mp, int what, int extra) {
        switch (what)
        {
        }
    }


}
