/*
 * A video-player plugin that drives the playback toolbar: a play/pause button with status text, a
 * seek bar with elapsed and total time, and an upload button. Player events refresh the button
 * through setCtrl. They refresh time and progress through a task that reads the video length off
 * the main thread and then updates the views. Gesture seeks and seek-bar drags set mOnSeekListener
 * so that routine position updates don't overwrite the position the user is choosing. Releasing
 * the bar seeks or replays. Upload passes either the VideoInfo given to setVideoInfo or one built
 * from the current Video to QuickVideoHelper.
 */
package com.nd.pptshell.tools.quickvideo.plugin;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.base.Callback;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.pptshell.App;
import com.nd.pptshell.tools.quickvideo.QuickVideoHelper;
import com.nd.pptshell.tools.quickvideo.VideoInfo;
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

public class OprationPlugin extends VideoPlugin implements OnGestureSeekListener, View.OnClickListener, SeekBar.OnSeekBarChangeListener, OnToolBarListener,
        OnVideoTryListener, OnShowFromErrorListener {
    private TextView mTvTime;
    private TextView mTvDuration;
    private SeekBar mSbVideo;
    private ImageButton mBtnCtrl;
    /**
     * True while the user is dragging the bar or gesture-seeking; onVideoPositionChanged skips its
     * updates during that time.
     */
    private boolean mOnSeekListener = false;
    private ImageView mIvUpload;
    private TextView mTvPlayStatus;
    private QuickVideoHelper helper;
    /**
     * Optional; when it is null, the upload click builds a VideoInfo from the playing Video
     * instead.
     */
    private VideoInfo mVideoInfo;

    public OprationPlugin(final PluginContext pluginContext, final PluginEntry pluginEntry) {
        super(pluginContext, pluginEntry);
    }

    @Override
    public void onCreated() {
        super.onCreated();

        helper = new QuickVideoHelper(getActivity());

        mBtnCtrl = (ImageButton) findViewById(com.nd.sdp.ele.android.video.R.id.btn_ctrl);
        mSbVideo = (SeekBar) findViewById(com.nd.sdp.ele.android.video.R.id.sb_video);
        mTvTime = (TextView) findViewById(com.nd.pptshell.R.id.tv_time);
        mTvDuration = (TextView) findViewById(com.nd.pptshell.R.id.tv_time_total);
        mIvUpload = (ImageView) findViewById(com.nd.pptshell.R.id.iv_upload);
        mTvPlayStatus = (TextView) findViewById(com.nd.pptshell.R.id.tv_play_status);
        mBtnCtrl.setOnClickListener(this);
        mSbVideo.setOnSeekBarChangeListener(this);

        int sidePadding = ViewUtils.dpToPx(App.context(), 2);
        // Negative horizontal padding pulls the seek bar's track 2 dp outward on each side.
        mSbVideo.setPadding(-sidePadding, 0, -sidePadding, 0);

        // The plugin can be created after playback has already started, paused or finished, so the
        // views are set up from the current state.
        setCtrl();
        initTimeAndProgress();

        mIvUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The Video's title fills both the display name and the title of the built
                // VideoInfo.
                if (mVideoInfo == null) {
                    VideoInfo info = new VideoInfo();
                    String url = getVideo().getVideoUrl();
                    info.setPath(url);
                    Long duration = getVideo().getLength();
                    info.setDuration(duration);

                    String coverImageUrl = getVideo().getCoverUrl();
                    info.setThumbPath(coverImageUrl);

                    String displayName = getVideo().getTitle();
                    info.setDisplayName(displayName);
                    info.setTitle(displayName);
                    helper.QuickVideoBusiness(info);
                } else {
                    helper.QuickVideoBusiness(mVideoInfo);
                }
            }
        });
    }

    private void initTimeAndProgress() {
        // In Preparing and the other unlisted states, the time and progress views keep their
        // layout values.
        switch (getVideoPlayer().getVideoState()) {
            case Playing:
            case Pause:
                setTime(getTime());
                setProgress(getTime());
                break;
            case Finish:
                setProgressEnd();
                break;

            default:
                break;
        }
    }

    @Override
    public void onVideoPrepare(final VideoState videoState) {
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
        // While a seek is in progress, the views show the seek target rather than the player
        // position.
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

    @Override
    public void onGestureSeekStart(final long currentPosition) {
        mOnSeekListener = true;
    }

    @Override
    public void onGestureSeek(final long currentPosition, final long seekToPosition) {
        // This only previews the target in the views; the seek itself is left to the player.
        setTime(seekToPosition);
        setProgress(seekToPosition);
    }

    @Override
    public void onGestureSeekEnd(final long seekToPosition) {
        mOnSeekListener = false;
    }


    private void setCtrl() {
        // Player events can arrive before onCreated has looked up the views, so a null button
        // skips the update; mTvPlayStatus is assumed to be set whenever mBtnCtrl is.
        if (mBtnCtrl != null && getVideoPlayer() != null) {
            switch (getVideoPlayer().getVideoState()) {
                case Playing:
                // Preparing is shown like Playing, which matches onClick, where Preparing also
                // pauses.
                case Preparing:
                    mBtnCtrl.setBackgroundResource(com.nd.pptshell.R.drawable.qv_bt_stop_selector);
                    mTvPlayStatus.setText(getContext().getString(com.nd.pptshell.R.string.quick_video_pause_preview));
                    break;
                case Pause:
                    mBtnCtrl.setBackgroundResource(com.nd.pptshell.R.drawable.qv_bt_preview_selector);
                    mTvPlayStatus.setText(getContext().getString(com.nd.pptshell.R.string.recorder_click_to_play_copy));
                    break;
                case Finish:
                    mBtnCtrl.setBackgroundResource(com.nd.pptshell.R.drawable.qv_bt_preview_selector);
                    mTvPlayStatus.setText(getContext().getString(com.nd.pptshell.R.string.recorder_click_to_play_copy));
                    break;

                default:
                    break;
            }
        }
    }

    private void setProgress(final long position) {
        if (mSbVideo != null) {
            // The callback runs on the main thread once the length is known, and it updates both
            // the seek bar and the labels.
            new GetLengthThenDoTask(new Callback<Long>() {
                @Override
                public void onCallback(final Long total) {
                    updateTimeText(position, total);
                }
            }).execute();
        }
    }

    private void setTime(final long position) {
        new GetLengthThenDoTask(new Callback<Long>() {
            @Override
            public void onCallback(final Long total) {
                updateTimeText(position, total);
            }
        }).execute();
    }

    private void updateTimeText(final long position, final long total) {
        // The bar works in whole seconds, and the position is clamped to the total. For example, a
        // total of 65500 ms and a position of 70000 ms gives a max of 65 and a progress of 65. A
        // total of 0 gives a max of 0.
        int totalSeconds = (int) Math.floor(total / 1000f);
        int position_seconds = (int) Math.floor(Math.min(total, position) / 1000f);
        mSbVideo.setMax(totalSeconds);
        mSbVideo.setProgress(position_seconds);
        mTvTime.setText(DateUtil.getTimeStrBySecond("mm:ss", position_seconds));
        mTvDuration.setText(DateUtil.getTimeStrBySecond("mm:ss", totalSeconds));
    }

    @Override
    public void onVideoSeek(final long position) {
        super.onVideoSeek(position);
        setProgress(position);
    }

    @Override
    public void onClick(final View view) {
        VideoState state = getVideoPlayer().getVideoState();
        switch (state) {
            case Playing:
            case Preparing:
                pause();
                break;
            case Pause:
                play();
                break;
            case Finish:
                Video video = getVideo();

                // Replays from 0 unless the last position is more than one second past the length.
                // For example, a length of 60000 and a last position of 60500 gives 500, which is
                // at most 1000, so it replays from 0. Any last position below the length also
                // gives 0.
                if (video.getLastPosition() - video.getLength() <= 1000) {
                    replay(0);
                } else {
                    replay(video.getLastPosition());
                }
                break;
        }
    }


    @Override
    public void onProgressChanged(final SeekBar seekBar, final int i, final boolean isByUser) {
        if (isByUser) {
            // Progress is in seconds, so it is scaled to milliseconds. Dragging only updates the
            // labels, and the real seek happens in onStopTrackingTouch.
            setTime(i * 1000);
        }
    }

    @Override
    public void onStartTrackingTouch(final SeekBar seekBar) {
        mOnSeekListener = true;
        // Paired with onToolBarActionEnd at the end of onStopTrackingTouch.
        NotificationService.get(getAppId()).onToolBarActionStart();
    }

    @Override
    public void onStopTrackingTouch(final SeekBar seekBar) {
        mOnSeekListener = false;
        // An unfinished video seeks to the chosen second and resumes only when seekTo returns a
        // non-negative result; a finished video is replayed from that point instead.
        if (getVideoPlayer().getVideoState() != VideoState.Finish) {
            if (seekTo(seekBar.getProgress() * 1000) >= 0) {
                play();
            }
        } else {
            replay(seekBar.getProgress() * 1000);
        }
        NotificationService.get(getAppId()).onToolBarActionEnd();
    }

    @Override
    public void onToolBarActionStart() {
    }

    @Override
    public void onToolBarStateChanged(final boolean isVisibility) {
        // The plugin's visibility follows the toolbar visibility reported by the player.
        if (isVisibility) {
            show();
        } else {
            hide();
        }
    }

    @Override
    public void onToolBarActionEnd() {

    }

    @Override
    public boolean onBeforeTryPlay(final Video video, final long position) {
        return false;
    }

    @Override
    public void onTryPlay(final Video video, final long position, final boolean isFromDownload) {
        // Tries that come from a download leave the button as it is.
        if (!isFromDownload) {
            setCtrl();
        }
    }

    @Override
    public void onShowFromError() {
        show();
    }

    @Override
    public void onVideoFinish(final VideoState videoState) {
        super.onVideoFinish(videoState);
        // On finish, the bar is filled to the end and the toolbar is shown so the user can replay.
        setProgressEnd();
        show();
    }

    private void setProgressEnd() {
        try {
            long total = getVideo().getLength();
            // A length of zero or less leaves the views unchanged, and any exception is logged
            // rather than propagated.
            if (total > 0) {
                updateTimeText(total, total);
            }
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }

    public void setVideoInfo(VideoInfo info) {
        mVideoInfo = info;
    }

    /**
     * Reads the length in doInBackground on a worker thread and hands it to the callback in
     * onPostExecute on the main thread.
     */
    private class GetLengthThenDoTask extends AsyncTask<Void, Void, Long> {

        private final Callback<Long> mRunnable;

        public GetLengthThenDoTask(final Callback<Long> runnable) {
            mRunnable = runnable;
        }

        @Override
        protected Long doInBackground(final Void... voids) {
            Long length;
            try {
                // A failed length read gives 0, which updateTimeText shows as a max of 0 with both
                // labels at zero seconds.
                length = getLength();
            } catch (Exception e) {
                length = 0L;
            }
            return length;

        }

        @Override
        protected void onPostExecute(final Long l) {
            super.onPostExecute(l);
            try {
                // Exceptions thrown by the callback are printed so that a view update failure
                // doesn't crash the main thread.
                mRunnable.onCallback(l);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
