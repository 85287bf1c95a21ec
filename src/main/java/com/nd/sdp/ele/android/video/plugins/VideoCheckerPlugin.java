/*
 * Checks the loaded video list before playback and publishes the result through
 * NotificationService. A null or empty list is reported as a loading failure. Otherwise, if the
 * player's check strategy asks for checking, the videos are grouped by quality, and the first
 * video that passes is published alone. The remaining videos are then checked and appended to the
 * player's list. Both checks are Rx subscriptions kept in fields so that onAppDestroy can cancel
 * them.
 */
package com.nd.sdp.ele.android.video.plugins;

import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.sdp.ele.android.video.VideoPlugin;
import com.nd.sdp.ele.android.video.common.log.Logger;
import com.nd.sdp.ele.android.video.core.NotificationService;
import com.nd.sdp.ele.android.video.core.model.Quality;
import com.nd.sdp.ele.android.video.core.model.Video;
import com.nd.sdp.ele.android.video.engine.VideoEngineManager;
import com.nd.sdp.ele.android.video.tools.LogUtil;
import com.nd.sdp.ele.android.video.tools.RecordTimeUtil;
import com.nd.sdp.ele.android.video.tools.VideoFilterFactory;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 校验Video
 *
 */
public class VideoCheckerPlugin extends VideoPlugin {

    /**
     * Videos grouped by quality by the engine-specific filter; each check replaces this map, and
     * checkOther reads it.
     */
    private Map<Quality, List<Video>> mQualityVideos;

    private Subscription mFirstSubscription;

    /**
     * This subscription is only assigned after the first check yields a video.
     */
    private Subscription mOtherSubscription;

    public VideoCheckerPlugin(PluginContext context, PluginEntry pluginEntry) {
        super(context, pluginEntry);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onContentLoadingComplete(List<Video> videoList) {
        super.onContentLoadingComplete(videoList);
        // An empty list is treated the same as null: loading fails and no check starts.
        if (videoList == null || videoList.size() == 0) {
            NotificationService.get(getAppId()).onContentLoadingFailed(new Exception("no available video list"));

            return;
        }
        // When checking is off, the unfiltered list itself is published as the check result.
        if (getVideoPlayer().getVideoCheckStrategy().isNeedCheck()) {
            check(videoList);
        } else {
            NotificationService.get(getAppId()).onCheckEnd(videoList);
        }
    }

    private void check(List<Video> videoList) {
        //按照VideoEngine过滤选出合适的video
        mQualityVideos = new VideoFilterFactory().filterVideos(getContext()
                                            , VideoEngineManager.getEngineType(), videoList);
        RecordTimeUtil.cleanRecordTime();
        LogUtil.checkVideosInfo(getContext(), mQualityVideos);

        //校验第一条
        mFirstSubscription = getVideoPlayer().getVideoCheckStrategy().checkFirstVideo(mQualityVideos)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((video) -> {
                    // A passing video replaces the whole player list, so playback can start with
                    // that one video; checkOther later appends the rest.
                    if (video != null) {
                        getVideoPlayer().getVideoList().clear();
                        getVideoPlayer().getVideoList().add(video);
                        NotificationService.get(getAppId()).onCheckEnd(getVideoPlayer().getVideoList());

                        //校验其它
                        checkOther(video, mQualityVideos);
                    } else {
                        // A null result means no video passed the first check, and it ends the
                        // same way as an empty list.
                        try {
                            NotificationService.get(getAppId()).onContentLoadingFailed(new Exception("no available video list"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, (throwable) -> {
                    // An error in the check stream is logged and then reported as the same loading
                    // failure as a null result.
                    Logger.printStackTrace(throwable);

                    try {
                        NotificationService.get(getAppId()).onContentLoadingFailed(new Exception("no available video list"));
                    } catch (Exception e) {
                        Logger.printStackTrace(e);
                    }

                });

    }

    private void checkOther(Video video, Map<Quality, List<Video>> qualityVideos) {
        mOtherSubscription = getVideoPlayer().getVideoCheckStrategy().checkOtherVideo(video, qualityVideos)
                .observeOn(Schedulers.io())
                .subscribe(videos -> {
                    // An empty result leaves the list holding only the first video.
                    if(videos.size() > 0) {
                        getVideoPlayer().getVideoList().addAll(videos);
                        LogUtil.checkVideoFinish();
                    }
                }, throwable -> Logger.printStackTrace(throwable));
    }

    @Override
    public void onAppDestroy() {
        super.onAppDestroy();
        // Either subscription may still be null: no check may have run, or the first check may
        // never have produced a video.
        if (mFirstSubscription != null) {
            mFirstSubscription.unsubscribe();
        }
        if (mOtherSubscription != null) {
            mOtherSubscription.unsubscribe();
        }

    }

}
