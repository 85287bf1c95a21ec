// Stand-in for the maker's ELE video player SDK (com.nd.sdp.ele.android.video): the player, on Android's MediaPlayer. start() loads the plugins of the configured XML asset into
// the container; open() asks the content provider for the play list and plays its first video.
package com.nd.sdp.ele.android.video;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.nd.hy.android.plugin.frame.PluginApplication;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.sdp.ele.android.video.common.log.Logger;
import com.nd.sdp.ele.android.video.core.NotificationService;
import com.nd.sdp.ele.android.video.core.listener.OnContentLoadingListener;
import com.nd.sdp.ele.android.video.core.listener.VideoListener;
import com.nd.sdp.ele.android.video.core.model.Video;
import com.nd.sdp.ele.android.video.delegate.ActivityDelegate;
import com.nd.sdp.ele.android.video.engine.VideoEngineManager;
import com.nd.sdp.ele.android.video.engine.model.EngineType;
import com.nd.sdp.ele.android.video.engine.model.ErrorInfo;
import com.nd.sdp.ele.android.video.engine.model.ScaleType;
import com.nd.sdp.ele.android.video.engine.model.TrackState;
import com.nd.sdp.ele.android.video.engine.widget.VideoView;
import com.nd.sdp.ele.android.video.strategy.VideoCheckStrategy;
import com.nd.sdp.ele.android.video.engine.model.VideoState;

import java.util.ArrayList;
import java.util.List;

public class VideoPlayer extends PluginApplication<VideoPlayer> implements OnContentLoadingListener {
    private static final long POSITION_INTERVAL = 500;
    private final ActivityDelegate delegate;
    private final int containerId;
    private final VideoConfiguration configuration;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnApplicationListener<VideoPlayer> applicationListener;
    private VideoListener videoListener;
    private MediaPlayer mediaPlayer;
    private SurfaceView surfaceView;
    private VideoState videoState = VideoState.Init;
    private List<Video> videoList = new ArrayList<>();
    private Video video;
    private ScaleType scaleType = ScaleType.FitOriginal;
    private int videoCheckStrategyFlag;
    private EngineType engineType;
    private VideoCheckStrategy videoCheckStrategy;

    private final Runnable positionTicker = new Runnable() {
        @Override
        public void run() {
            if (videoState == VideoState.Playing) {
                notifier().onVideoPositionChanged();
                handler.postDelayed(this, POSITION_INTERVAL);
            }
        }
    };

    private VideoPlayer(Builder builder) {
        this.delegate = builder.delegate;
        this.containerId = builder.containerId;
        this.configuration = builder.configuration;
    }

    private NotificationService notifier() {
        return NotificationService.get(getAppId());
    }

    public void enableDebugLog(boolean enable) {
        Logger.setDebug(enable);
    }

    public void setOnVideoPlayerListener(OnApplicationListener<VideoPlayer> listener) {
        this.applicationListener = listener;
    }

    public void setVideoListener(VideoListener listener) {
        this.videoListener = listener;
    }

    /** The playing engine: Android's MediaPlayer. */
    public class VideoEngine {
        public EngineType getEngineType() {
            return engineType;
        }

        /** Shows the picture on the given view instead of the player's own surface. */
        public void onBindView(VideoView videoView, ViewGroup parent) {
            if (videoView != null) {
                bindSurface(videoView);
            }
        }

        public TrackState getTrackState() {
            if (mediaPlayer == null) {
                return null;
            }
            boolean video = false, audio = false;
            for (MediaPlayer.TrackInfo info : mediaPlayer.getTrackInfo()) {
                video |= info.getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_VIDEO;
                audio |= info.getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO;
            }
            return new TrackState(video, audio);
        }

        public void onStop() {
            stop();
        }
    }

    private final VideoEngine videoEngine = new VideoEngine();

    public VideoEngine getVideoEngine() {
        return videoEngine;
    }

    public VideoListener getVideoListener() {
        return videoListener;
    }

    public void setScale(ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    public void setVideoCheckStrategyFlag(int flag) {
        this.videoCheckStrategyFlag = flag;
    }

    public void start(EngineType engineType) {
        this.engineType = engineType;
        VideoEngineManager.setEngineType(engineType);
        ViewGroup container = (ViewGroup) delegate.getActivity().findViewById(containerId);
        SurfaceView own = new SurfaceView(delegate.getActivity());
        container.addView(own, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        bindSurface(own);
        NotificationService.bind(getAppId(), this);
        try {
            pluginManager.load(new PluginContext(delegate.getActivity(), this, container), configuration.getPluginPath());
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
        if (applicationListener != null) {
            applicationListener.onApplicationStart(this);
        }
    }

    private void bindSurface(SurfaceView view) {
        surfaceView = view;
        if (mediaPlayer != null && view.getHolder().getSurface() != null && view.getHolder().getSurface().isValid()) {
            mediaPlayer.setDisplay(view.getHolder());
        }
        view.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                if (mediaPlayer != null && surfaceView == view) {
                    mediaPlayer.setDisplay(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                if (mediaPlayer != null && surfaceView == view) {
                    mediaPlayer.setDisplay(null);
                }
            }
        });
    }

    public void open(ContentProvider provider) {
        provider.load(this);
    }

    @Override
    public void onContentLoadingComplete(List<Video> videos) {
        videoList = videos == null ? new ArrayList<Video>() : new ArrayList<>(videos);
        if (!videoList.isEmpty()) {
            prepare(videoList.get(0), 0);
        }
    }

    @Override
    public void onContentLoadingFailed(Exception e) {
        Logger.printStackTrace(e);
    }

    private void prepare(final Video v, final long startPosition) {
        releasePlayer();
        video = v;
        mediaPlayer = new MediaPlayer();
        if (surfaceView != null && surfaceView.getHolder().getSurface() != null && surfaceView.getHolder().getSurface().isValid()) {
            mediaPlayer.setDisplay(surfaceView.getHolder());
        }
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                video.setLength(mp.getDuration());
                if (startPosition > 0) {
                    mp.seekTo((int) startPosition);
                }
                mp.start();
                videoState = VideoState.Playing;
                notifier().onVideoPlayStart();
                notifier().onAfterVideoPlay(video, startPosition);
                handler.post(positionTicker);
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                video.setLastPosition(video.getLength());
                videoState = VideoState.Finish;
                notifier().onVideoFinish(videoState);
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                videoState = VideoState.Error;
                notifier().onPlayError(videoState, new ErrorInfo(what, extra, "MediaPlayer error " + what + "/" + extra));
                return true;
            }
        });
        try {
            mediaPlayer.setDataSource(v.getVideoUrl());
            videoState = VideoState.Preparing;
            notifier().onVideoPrepare(videoState);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            videoState = VideoState.Error;
            notifier().onPlayError(videoState, new ErrorInfo(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0, String.valueOf(e.getMessage()), e));
        }
    }

    private void releasePlayer() {
        handler.removeCallbacks(positionTicker);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public VideoState getVideoState() {
        return videoState;
    }

    public Video getVideo() {
        return video;
    }

    public List<Video> getVideoList() {
        return videoList;
    }

    public Video getActiveVideo() {
        return video;
    }

    public String getCoverUrl() {
        return video == null ? null : video.getCoverUrl();
    }

    /** Checks the sources as setVideoCheckStrategyFlag says. */
    public VideoCheckStrategy getVideoCheckStrategy() {
        if (videoCheckStrategy == null) {
            videoCheckStrategy = new VideoCheckStrategy(delegate.getActivity(), getAppId(), videoCheckStrategyFlag);
        }
        return videoCheckStrategy;
    }

    /** Plays the list's video at index from its last position. */
    public void playVideo(int index) {
        if (index >= 0 && index < videoList.size()) {
            Video v = videoList.get(index);
            prepare(v, v.getLastPosition());
        }
    }

    public long getTime() {
        if (mediaPlayer != null && (videoState == VideoState.Playing || videoState == VideoState.Pause)) {
            return mediaPlayer.getCurrentPosition();
        }
        return video == null ? 0 : video.getLastPosition();
    }

    public long getLength() {
        return video == null ? 0 : video.getLength();
    }

    public void play() {
        if (mediaPlayer != null && videoState == VideoState.Pause) {
            mediaPlayer.start();
            videoState = VideoState.Playing;
            notifier().onVideoPlayStart();
            handler.post(positionTicker);
        }
    }

    public void pause() {
        if (mediaPlayer != null && videoState == VideoState.Playing) {
            mediaPlayer.pause();
            video.setLastPosition(mediaPlayer.getCurrentPosition());
            videoState = VideoState.Pause;
            handler.removeCallbacks(positionTicker);
            notifier().onVideoPause();
        }
    }

    public void replay(long position) {
        if (video != null) {
            prepare(video, position);
        }
    }

    /** Seeks the playing or paused video; the position, or -1 when nothing can seek. */
    public long seekTo(long position) {
        if (mediaPlayer == null || (videoState != VideoState.Playing && videoState != VideoState.Pause)) {
            return -1;
        }
        mediaPlayer.seekTo((int) position);
        video.setLastPosition(position);
        notifier().onVideoSeek(position);
        return position;
    }

    public boolean isFullScreen() {
        return delegate.isFullScreen();
    }

    public void setFullScreen(boolean fullScreen) {
        delegate.setFullScreen(fullScreen);
    }

    public void stop() {
        if (mediaPlayer != null && (videoState == VideoState.Playing || videoState == VideoState.Pause)) {
            video.setLastPosition(mediaPlayer.getCurrentPosition());
        }
        releasePlayer();
        videoState = VideoState.Stop;
        notifier().onVideoPlayerStop();
        if (applicationListener != null) {
            applicationListener.onApplicationStop(this);
        }
    }

    public void finish() {
        stop();
        pluginManager.destroy();
        NotificationService.unbind(getAppId());
        delegate.finish(this);
    }

    public static class Builder {
        private ActivityDelegate delegate;
        private int containerId;
        private VideoConfiguration configuration;

        public Builder setAppDelegate(ActivityDelegate delegate) {
            this.delegate = delegate;
            return this;
        }

        public Builder setContainerId(int containerId) {
            this.containerId = containerId;
            return this;
        }

        public Builder setConfiguration(VideoConfiguration configuration) {
            this.configuration = configuration;
            return this;
        }

        public VideoPlayer build() {
            return new VideoPlayer(this);
        }
    }
}
