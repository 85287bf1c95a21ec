package com.nd.sdp.ele.android.video.core;

import android.os.Handler;
import android.os.Looper;

import com.nd.hy.android.plugin.frame.core.Plugin;
import com.nd.sdp.ele.android.video.VideoPlayer;
import com.nd.sdp.ele.android.video.VideoPlugin;
import com.nd.hy.android.error.log.model.UploadErrorMessage;
import com.nd.sdp.ele.android.video.common.log.Logger;
import com.nd.sdp.ele.android.video.core.listener.OnCheckerListener;
import com.nd.sdp.ele.android.video.core.listener.OnShowFromErrorListener;
import com.nd.sdp.ele.android.video.core.listener.OnToolBarListener;
import com.nd.sdp.ele.android.video.core.listener.OnVideoTryListener;
import com.nd.sdp.ele.android.video.core.listener.VideoListener;
import com.nd.sdp.ele.android.video.core.model.Video;
import com.nd.sdp.ele.android.video.engine.model.ErrorInfo;
import com.nd.sdp.ele.android.video.engine.model.VideoState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * Hands the events of one player (by app id) to its plugins on the main thread, and to the
 * host's VideoListener.
 */
public class NotificationService {
    private static final Map<String, NotificationService> sServices = new HashMap<>();
    private final String mAppId;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private VideoPlayer mPlayer;

    private NotificationService(String appId) {
        mAppId = appId;
    }

    public static synchronized NotificationService get(String appId) {
        NotificationService service = sServices.get(appId);
        if (service == null) {
            service = new NotificationService(appId);
            sServices.put(appId, service);
        }
        return service;
    }

    public static synchronized void bind(String appId, VideoPlayer player) {
        get(appId).mPlayer = player;
    }

    public static synchronized void unbind(String appId) {
        sServices.remove(appId);
    }

    public String getAppId() {
        return mAppId;
    }

    private List<Plugin> plugins() {
        return mPlayer == null ? new ArrayList<Plugin>() : mPlayer.getPluginManager().getPlugins();
    }

    private List<VideoPlugin> videoPlugins() {
        List<VideoPlugin> list = new ArrayList<>();
        for (Plugin plugin : plugins()) {
            if (plugin instanceof VideoPlugin) {
                list.add((VideoPlugin) plugin);
            }
        }
        return list;
    }

    private VideoListener listener() {
        return mPlayer == null ? null : mPlayer.getVideoListener();
    }

    public void onVolumeChangeStart(int volume) {
        for (VideoPlugin plugin : videoPlugins()) {
            mHandler.post(VolumeChangeStartNotice.of(plugin, volume));
        }
    }

    public void onVolumeChange(int volume) {
        for (VideoPlugin plugin : videoPlugins()) {
            mHandler.post(VolumeChangeNotice.of(plugin, volume));
        }
    }

    public void onVolumeChangeEnd() {
        for (VideoPlugin plugin : videoPlugins()) {
            mHandler.post(VolumeChangeEndNotice.of(plugin));
        }
    }

    public void onAfterVideoPlay(Video video, long time) {
        for (VideoPlugin plugin : videoPlugins()) {
            mHandler.post(AfterVideoPlayNotice.of(plugin, video, time));
        }
    }

    public void onVideoPrepare(VideoState videoState) {
        for (VideoPlugin plugin : videoPlugins()) {
            mHandler.post(VideoPrepareNotice.of(plugin, videoState));
        }
        if (listener() != null) {
            listener().onVideoPrepare(videoState);
        }
    }

    public void onVideoPlayStart() {
        for (VideoPlugin plugin : videoPlugins()) {
            mHandler.post(VideoPlayStartNotice.of(plugin));
        }
        if (listener() != null) {
            listener().onVideoPlayStart();
        }
    }

    public void onVideoLoading(float progress) {
        for (VideoPlugin plugin : videoPlugins()) {
            mHandler.post(VideoLoadingNotice.of(plugin, progress));
        }
    }

    public void onVideoLoadingRate(float rate) {
        for (VideoPlugin plugin : videoPlugins()) {
            mHandler.post(VideoLoadingRateNotice.of(plugin, rate));
        }
    }

    public void onVideoSeek(long time) {
        for (VideoPlugin plugin : videoPlugins()) {
            mHandler.post(VideoSeekNotice.of(plugin, time));
        }
    }

    public void onVideoPause() {
        for (VideoPlugin plugin : videoPlugins()) {
            mHandler.post(VideoPauseNotice.of(plugin));
        }
        if (listener() != null) {
            listener().onVideoPause();
        }
    }

    public void onVideoPositionChanged() {
        for (VideoPlugin plugin : videoPlugins()) {
            plugin.onVideoPositionChanged();
        }
    }

    public void onVideoFinish(VideoState videoState) {
        Observable.from(plugins()).filter(VideoFinishPluginFilter.of()).cast(VideoPlugin.class)
                .subscribe(VideoFinishNotice.of(videoState), NoticeErrorLogger.of());
        if (listener() != null) {
            listener().onVideoFinish(videoState);
        }
    }

    public void onPlayError(VideoState videoState, ErrorInfo errorInfo) {
        Observable.from(plugins()).filter(PlayErrorPluginFilter.of()).cast(VideoPlugin.class)
                .subscribe(PlayErrorNotice.of(videoState, errorInfo), NoticeErrorLogger.of());
        if (listener() != null) {
            listener().onPlayError(videoState, errorInfo);
        }
    }

    public void onPlayErrorFinish(ErrorInfo errorInfo) {
        Observable.from(plugins()).filter(PlayErrorFinishPluginFilter.of()).cast(VideoPlugin.class)
                .subscribe(PlayErrorFinishNotice.of(errorInfo), NoticeErrorLogger.of());
        if (listener() != null) {
            listener().onPlayErrorFinish(errorInfo);
        }
    }

    public void onVideoPlayerStop() {
        Observable.from(plugins()).filter(VideoPlayerStopPluginFilter.of()).cast(VideoPlugin.class)
                .subscribe(VideoPlayerStopNotice.of(), NoticeErrorLogger.of());
    }

    public void onShowFromError() {
        Observable.from(plugins()).filter(ShowFromErrorPluginFilter.of()).cast(VideoPlugin.class)
                .filter(ShowFromErrorListenerFilter.of()).map(ShowFromErrorListenerCast.of())
                .subscribe(ShowFromErrorNotice.of(), NoticeErrorLogger.of());
    }

    /** A new play list: the player plays it from its first video. */
    public void onReload(List<Video> videos) {
        if (mPlayer != null && Boolean.TRUE.equals(Observable.from(plugins()).exists(ReloadPluginFilter.of()).toBlocking().first())) {
            mPlayer.onContentLoadingComplete(videos);
        }
    }

    public void onToolBarActionStart() {
        for (Plugin plugin : plugins()) {
            if (plugin instanceof OnToolBarListener) {
                ((OnToolBarListener) plugin).onToolBarActionStart();
            }
        }
    }

    public void onToolBarActionEnd() {
        for (Plugin plugin : plugins()) {
            if (plugin instanceof OnToolBarListener) {
                ((OnToolBarListener) plugin).onToolBarActionEnd();
            }
        }
    }

    public void onToolBarStateChanged(boolean visible) {
        for (Plugin plugin : plugins()) {
            if (plugin instanceof OnToolBarListener) {
                ((OnToolBarListener) plugin).onToolBarStateChanged(visible);
            }
        }
    }

    public void onTryPlay(Video video, long position, boolean isFromDownload) {
        for (Plugin plugin : plugins()) {
            if (plugin instanceof OnVideoTryListener && !((OnVideoTryListener) plugin).onBeforeTryPlay(video, position)) {
                ((OnVideoTryListener) plugin).onTryPlay(video, position, isFromDownload);
            }
        }
    }

    public void onContentLoadingComplete(List<Video> videos) {
        if (mPlayer != null) {
            mPlayer.onContentLoadingComplete(videos);
        }
    }

    public void onContentLoadingFailed(Exception e) {
        for (VideoPlugin plugin : videoPlugins()) {
            plugin.onContentLoadingFailed(e);
        }
        if (mPlayer != null) {
            mPlayer.onContentLoadingFailed(e);
        }
    }

    /** The sources left after the check. */
    public void onCheckEnd(List<Video> videos) {
        for (Plugin plugin : plugins()) {
            if (plugin instanceof OnCheckerListener) {
                ((OnCheckerListener) plugin).onCheckEnd(videos);
            }
        }
    }

    /** An error report of the player: written to the player's log. */
    public void onVideoError(UploadErrorMessage message) {
        Logger.d("video error report: " + message);
    }

    static void notifyVolumeChangeStart(VideoPlugin plugin, int volume) {
        plugin.onVolumeChangeStart(volume);
    }

    static void notifyVolumeChange(VideoPlugin plugin, int volume) {
        plugin.onVolumeChange(volume);
    }

    static void notifyAfterVideoPlay(VideoPlugin plugin, Video video, long time) {
        plugin.onAfterVideoPlay(video, time);
    }

    static void notifyVideoPrepare(VideoPlugin plugin, VideoState videoState) {
        plugin.onVideoPrepare(videoState);
    }

    static void notifyVideoLoading(VideoPlugin plugin, float progress) {
        plugin.onVideoLoading(progress);
    }

    static void notifyVideoLoadingRate(VideoPlugin plugin, float rate) {
        plugin.onVideoLoadingRate(rate);
    }

    static void notifyVideoSeek(VideoPlugin plugin, long time) {
        plugin.onVideoSeek(time);
    }

    static Boolean isVideoPluginForVideoFinish(Plugin plugin) {
        return plugin instanceof VideoPlugin;
    }

    static void notifyVideoFinish(VideoState videoState, VideoPlugin plugin) {
        plugin.onVideoFinish(videoState);
    }

    static Boolean isVideoPluginForPlayError(Plugin plugin) {
        return plugin instanceof VideoPlugin;
    }

    static void notifyPlayError(VideoState videoState, ErrorInfo errorInfo, VideoPlugin plugin) {
        plugin.onPlayError(videoState, errorInfo);
    }

    static Boolean isVideoPluginForPlayErrorFinish(Plugin plugin) {
        return plugin instanceof VideoPlugin;
    }

    static void notifyPlayErrorFinish(ErrorInfo errorInfo, VideoPlugin plugin) {
        plugin.onPlayErrorFinish(errorInfo);
    }

    static Boolean isVideoPluginForVideoPlayerStop(Plugin plugin) {
        return plugin instanceof VideoPlugin;
    }

    static Boolean isVideoPluginForShowFromError(Plugin plugin) {
        return plugin instanceof VideoPlugin;
    }

    static Boolean isShowFromErrorListener(VideoPlugin plugin) {
        return plugin instanceof OnShowFromErrorListener;
    }

    static OnShowFromErrorListener asShowFromErrorListener(VideoPlugin plugin) {
        return (OnShowFromErrorListener) plugin;
    }

    static Boolean isVideoPluginForReload(Plugin plugin) {
        return plugin instanceof VideoPlugin;
    }
}
