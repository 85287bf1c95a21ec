// Stand-in for the maker's ELE video player SDK (com.nd.sdp.ele.android.video): a player plugin: player events (no-op unless overridden) and playback control.
package com.nd.sdp.ele.android.video;

import com.nd.hy.android.plugin.frame.core.Plugin;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.sdp.ele.android.video.core.model.Video;
import com.nd.sdp.ele.android.video.engine.model.ErrorInfo;
import com.nd.sdp.ele.android.video.engine.model.VideoState;

import java.util.List;

public abstract class VideoPlugin extends Plugin {

    public VideoPlugin(PluginContext pluginContext, PluginEntry pluginEntry) {
        super(pluginContext, pluginEntry);
    }

    public VideoPlayer getVideoPlayer() {
        return (VideoPlayer) getPluginContext().getApplication();
    }

    public Video getVideo() {
        return getVideoPlayer().getVideo();
    }

    public long getTime() {
        return getVideoPlayer().getTime();
    }

    public long getLength() {
        return getVideoPlayer().getLength();
    }

    public void play() {
        getVideoPlayer().play();
    }

    public void pause() {
        getVideoPlayer().pause();
    }

    public void replay(long position) {
        getVideoPlayer().replay(position);
    }

    /** Plays the current video again from position. */
    public void retryPlay(long position) {
        getVideoPlayer().replay(position);
    }

    public long seekTo(long position) {
        return getVideoPlayer().seekTo(position);
    }

    public boolean isFullScreen() {
        return getVideoPlayer().isFullScreen();
    }

    public void setFullScreen(boolean fullScreen) {
        getVideoPlayer().setFullScreen(fullScreen);
    }

    public void onVolumeChangeStart(int volume) {
    }

    public void onVolumeChange(int volume) {
    }

    public void onVolumeChangeEnd() {
    }

    public void onAfterVideoPlay(Video video, long time) {
    }

    public void onVideoPrepare(VideoState videoState) {
    }

    public void onVideoPlayStart() {
    }

    public void onVideoLoading(float progress) {
    }

    public void onVideoLoadingRate(float rate) {
    }

    public void onVideoPositionChanged() {
    }

    public void onVideoSeek(long position) {
    }

    public void onVideoPause() {
    }

    public void onVideoFinish(VideoState videoState) {
    }

    public void onPlayError(VideoState videoState, ErrorInfo errorInfo) {
    }

    public void onPlayErrorFinish(ErrorInfo errorInfo) {
    }

    public void onVideoPlayerStop() {
    }

    public void onContentLoadingStart() {
    }

    public void onContentLoadingComplete(List<Video> videoList) {
    }

    public void onContentLoadingFailed(Exception exception) {
    }

    /** Before the player's plugins go. */
    public boolean onBeforeAppDestroy() {
        return false;
    }

    public void onAppDestroy() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        onBeforeAppDestroy();
        onAppDestroy();
    }
}
