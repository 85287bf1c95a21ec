/*
 * Drives the bottom controls of the recorded-video player: a stop button that closes the screen,
 * and a seek bar with played and total time labels kept in step with playback. Player position
 * updates, gesture seeks, seek-bar drags and seek events all go through setTime or setProgress.
 * These fetch the video length on a background AsyncTask and then call updateTimeText on the UI
 * thread. The shared flag mOnSeekListener stops player position updates from overwriting the bar
 * while a gesture or drag is in progress. When a drag ends, the bar value in seconds is turned
 * into milliseconds and either replays a finished video or seeks and resumes.
 */
package com.nd.pptshell.tools.quickvideo.plugin;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.base.Callback;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.pptshell.App;
import com.nd.pptshell.R;
import com.nd.pptshell.util.DateUtil;
import com.nd.sdp.ele.android.video.VideoPlugin;
import com.nd.sdp.ele.android.video.common.log.Logger;
import com.nd.sdp.ele.android.video.core.NotificationService;
import com.nd.sdp.ele.android.video.core.listener.OnGestureSeekListener;
import com.nd.sdp.ele.android.video.core.listener.OnShowFromErrorListener;
import com.nd.sdp.ele.android.video.core.listener.OnToolBarListener;
import com.nd.sdp.ele.android.video.core.listener.OnVideoTryListener;
import com.nd.sdp.ele.android.video.core.model.Video;
import com.nd.sdp.ele.android.video.engine.model.VideoState;
import com.nd.view.utils.ViewUtils;

public class RecordOprationPlugin extends VideoPlugin implements
        OnGestureSeekListener, View.OnClickListener, SeekBar.OnSeekBarChangeListener, OnToolBarListener,
        OnVideoTryListener, OnShowFromErrorListener {

    private ImageButton mBtnStop;
    private TextView mTvPlayTime;
    private TextView mTvTotalTime;
    private SeekBar mSbVideo;

    public RecordOprationPlugin(PluginContext pluginContext, PluginEntry pluginEntry) {
        super(pluginContext, pluginEntry);
    }

    @Override
    public void onCreated() {
        super.onCreated();

        mBtnStop = (ImageButton) findViewById(R.id.btn_stop);
        mBtnStop.setOnClickListener(this);

        mSbVideo = (SeekBar) findViewById(R.id.sb_video);
        mSbVideo.setOnSeekBarChangeListener(this);
        // Negative horizontal padding of 2dp widens the seek bar's track by that amount on each
        // side.
        int p = ViewUtils.dpToPx(App.context(), 2f);
        mSbVideo.setPadding(-p, 0, -p, 0);

        setCtrl();
        // This runs before the time labels are looked up, so any synchronous label update here
        // happens while they are still null. The length-fetching paths only touch them later, in
        // the task callback.
        initTimeAndProgress();


        mTvPlayTime = (TextView) findViewById(R.id.tv_play_time);
        mTvTotalTime = (TextView) findViewById(R.id.tv_total_time);
    }

    /**
     * 根据视频状态初始化时间和进度.
     */
    private void initTimeAndProgress() {
        // Only Playing, Pause and Finish change the display; any other state leaves the bar and
        // labels untouched.
        VideoState videoState = getVideoPlayer().getVideoState();
        switch (videoState) {
            case Playing:
            case Pause:
                setTime(getTime());
                setProgress(getTime());
                break;
            case Finish:
                setProgressEnd();
                break;
        }
    }

    @Override
    public void onVideoPrepare(VideoState videoState) {
        super.onVideoPrepare(videoState);
        setCtrl();
    }

    @Override
    public void onVideoPlayStart() {
        super.onVideoPlayStart();
        setCtrl();
    }

    @Override
    public void onVideoPositionChanged() {
        // Skipped while a gesture or seek-bar drag is active, so the thumb follows the finger
        // rather than the player.
        if (!mOnSeekListener) {
            setTime(getTime());
            setProgress(getTime());
        }
    }

    @Override
    public void onVideoPause() {
        super.onVideoPause();
        setCtrl();
    }

    /**
     * 滑动手势监听.
     */
    private boolean mOnSeekListener = false;

    /**
     * Sets the shared flag that mutes onVideoPositionChanged; onGestureSeekEnd and
     * onStopTrackingTouch clear it.
     */
    @Override
    public void onGestureSeekStart(long currentPosition) {
        mOnSeekListener = true;
    }

    @Override
    public void onGestureSeek(long currentPosition, long seekPosition) {
        // During a gesture, only the display moves to the target position; this method never seeks
        // the player.
        setTime(seekPosition);
        setProgress(seekPosition);
    }

    @Override
    public void onGestureSeekEnd(long seekPosition) {
        mOnSeekListener = false;
    }

    /**
     * 根据状态设置控件.
     */
    private void setCtrl() {
        VideoState videoState = getVideoPlayer().getVideoState();
        switch (videoState) {
            case Playing:
                break;
            case Pause:
                break;
        }
    }

    /**
     * 设置进度
     */
    private void setProgress(final long time) {
        // The guard only covers the seek bar; the labels are used later, when the callback fires.
        if(mSbVideo == null) {
            return;
        }
        // The length is read off the UI thread, and the callback runs on it. Several tasks may be
        // in flight at once, and each one applies its own time when it finishes.
        new GetLengthThenDoTask(new Callback<Long>() {
            @Override
            public void onCallback(Long totalMsesc) {
                updateTimeText(time, totalMsesc);
            }
        }).execute();
    }

    /**
     * 设置视频时间
     */
    private void setTime(final long time) {
        new GetLengthThenDoTask(new Callback<Long>() {
            @Override
            public void onCallback(Long totalMsesc) {
                updateTimeText(time, totalMsesc);
            }
        }).execute();
    }

    /**
     * 更新UI
     */
    private void updateTimeText(long time, long totalMsesc) {
        // Converts milliseconds to whole seconds, the unit of both the bar and the labels. For
        // example, totalMsesc 125400 and time 130000 give total round(125.4) = 125. The time is
        // clamped to 125400, so currentTime is 125 and the bar is full. If the length fetch
        // failed, totalMsesc is 0 and the bar is set to max 0, progress 0.
        int total = Math.round(totalMsesc / 1000f);
        time = Math.min(totalMsesc, time);
        int currentTime = Math.round(time / 1000f);
        mSbVideo.setMax(total);
        mSbVideo.setProgress(currentTime);
        mTvPlayTime.setText(DateUtil.getTimeStrBySecond("mm:ss", currentTime));
        mTvTotalTime.setText(DateUtil.getTimeStrBySecond("mm:ss", total));
    }

    @Override
    public void onVideoSeek(long position) {
        super.onVideoSeek(position);
        setProgress(position);
    }

    @Override
    public void onClick(View view) {
        // Passing 0,0 to overridePendingTransition right after finish suppresses the exit
        // animation.
        getActivity().finish();
        getActivity().overridePendingTransition(0,0);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only drags by the user update the labels; progress is in seconds, so it is scaled to
        // milliseconds. Programmatic setProgress calls are ignored here, which avoids feeding them
        // back in.
        if(fromUser) {
            setTime(progress * 1000);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        this.mOnSeekListener = true;
        // Tells the other plugins that a toolbar action has started; it is paired with
        // onToolBarActionEnd in onStopTrackingTouch.
        NotificationService.get(getAppId()).onToolBarActionStart();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        mOnSeekListener = false;
        VideoState videoState = getVideoPlayer().getVideoState();
        // A finished video cannot simply be sought, so it is replayed from the chosen position.
        // Otherwise playback resumes only when seekTo reports a non-negative result.
        if (videoState == VideoState.Finish) {
            replay(seekBar.getProgress() * 1000);
        } else {
            if(seekTo(seekBar.getProgress() * 1000) >= 0) {
                play();
            }

        }
        NotificationService.get(getAppId()).onToolBarActionEnd();
    }

    @Override
    public void onToolBarActionStart() {

    }

    @Override
    public void onToolBarStateChanged(boolean visible) {
        // The controls are shown on every toolbar state change, whether the toolbar became visible
        // or hidden.
        show();
    }

    @Override
    public void onToolBarActionEnd() {

    }

    @Override
    public boolean onBeforeTryPlay(Video video, long pos) {
        // Always returns false.
        return false;
    }

    @Override
    public void onTryPlay(Video video, long pos, boolean free) {
        if (!free) {
            setCtrl();
        }
    }

    @Override
    public void onShowFromError() {
        show();
    }

    @Override
    public void onVideoFinish(VideoState videoState) {
        super.onVideoFinish(videoState);
        setProgressEnd();
    }

    private void setProgressEnd() {
        try {
            long end = getVideo().getLength();
            // A length of zero or less leaves the display as it is; any exception while reading
            // the length is logged and ignored.
            if (end > 0) {
                // Passing the length as both the time and the total fills the bar and shows equal
                // played and total times.
                updateTimeText(end, end);
            }
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }

    /**
     * Runs getLength off the UI thread and hands the result to a callback in onPostExecute, on the
     * UI thread.
     */
    private class GetLengthThenDoTask extends AsyncTask<Void, Void, Long> {
        private final Callback<Long> mRunnable;

        public GetLengthThenDoTask(Callback<Long> runnable) {
            this.mRunnable = runnable;
        }

        @Override
        protected Long doInBackground(Void... voids) {
            Long l;
            try {
                l = getLength();
            } catch (Exception e) {
                // A failed length lookup turns into 0, so the callback still runs.
                l = 0L;
            }
            return l;
        }

        @Override
        protected void onPostExecute(Long i) {
            super.onPostExecute(i);
            try {
                // Exceptions thrown by the callback are printed and swallowed, so one failed UI
                // update does not crash the player.
                mRunnable.onCallback(i);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
