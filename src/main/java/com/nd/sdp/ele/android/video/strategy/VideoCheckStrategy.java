/*
 * Checks which video addresses can actually be played, on RxJava's io scheduler, under a bit-flag
 * strategy. checkFirstVideo walks a quality-to-list map and emits the first playable video.
 * checkOtherVideo first removes a given video from its quality's list, then emits either one
 * playable video per quality or all remaining videos, depending on the strategy.
 * checkFirstValidVideoInSameQuality runs the same scan over a single list. Every check goes
 * through checkFirstAvailableVideo, which sends http/https addresses to VideoChecker and treats
 * anything else as a local file that must exist; ErrorLogException failures are reported through
 * NotificationService for the app id.
 */
package com.nd.sdp.ele.android.video.strategy;

import android.content.Context;
import android.text.TextUtils;

import com.nd.hy.android.error.log.model.UploadErrorMessage;
import com.nd.sdp.ele.android.video.common.log.Logger;
import com.nd.sdp.ele.android.video.core.NotificationService;
import com.nd.sdp.ele.android.video.core.model.Quality;
import com.nd.sdp.ele.android.video.core.model.Video;
import com.nd.sdp.ele.android.video.exception.ErrorLogException;
import com.nd.sdp.ele.android.video.tools.LogUtil;
import com.nd.sdp.ele.android.video.tools.VideoChecker;
import com.nd.sdp.ele.android.video.tools.VideoFormat;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 视频检验策略
 */
public class VideoCheckStrategy {

    /**
     * 不检验
     */
    public static final int NO_CHECK = 0;
    /**
     * 检验第一个可用视频
     */
    public static final int CHECK_FIRST_VALID = 1;
    /**
     * 检验其他视频的可用性
     */
    public static final int CHECK_OTHER_IN_BUFFER = 2;
    /**
     * 切换画质的时候检验可用视频
     */
    public static final int CHECK_IN_CHANGE_QUALITY = 4;
    /**
     * 删除不可用的视频地址
     */
    public static final int DELETE_CHECK_INVALID = 8;

    /**
     * Held weakly so the checker does not keep the Context alive; get() may then return null, and
     * that null is passed on to LogUtil and the error message builder.
     */
    private WeakReference<Context> mContext;
    private String mAppId;
    /**
     * 视频可用性检验策略
     */
    private int strategy;

    /**
     * strategy is a bitwise OR of the flag constants, e.g. CHECK_FIRST_VALID |
     * DELETE_CHECK_INVALID = 1 | 8 = 9.
     */
    public VideoCheckStrategy(Context context, String appId, int strategy) {
        this.mContext = new WeakReference<>(context);
        this.mAppId = appId;
        this.strategy = strategy;
    }

    public VideoCheckStrategy(Context context, String appId) {
        this.mContext = new WeakReference<>(context);
        this.mAppId = appId;
        // The default is 2 | 1 = 3, which turns on first-valid checking and per-quality checking
        // of the other videos.
        strategy = CHECK_OTHER_IN_BUFFER | CHECK_FIRST_VALID;
    }

    /**
     * 是否需要检验
     *
     * @return true表示需要检验，否则不检验
     */
    public boolean isNeedCheck() {
        // Only the CHECK_FIRST_VALID bit is tested here: strategy 3 gives 3 & 1 = 1, so true,
        // while strategy 2 alone gives 0, so false.
        return (strategy & CHECK_FIRST_VALID) > 0;
    }

    /**
     * 检验第一个可用的视频
     *
     * @param videos 视频列表
     * @return 可用的视频
     */
    public Observable<Video> checkFirstVideo(final Map<Quality, List<Video>> videos) {
        // defer plus just wraps the map so nothing runs until subscription; the blocking check in
        // map then runs on the io thread chosen by subscribeOn, and it emits null when no video
        // passes.
        return Observable.defer(new Func0<Observable<Map<Quality, List<Video>>>>() {
            @Override
            public Observable<Map<Quality, List<Video>>> call() {
                return Observable.just(videos);
            }
        }).map(new Func1<Map<Quality, List<Video>>, Video>() {
            @Override
            public Video call(Map<Quality, List<Video>> map) {
                // Reads the captured videos rather than the map argument; both are the same object
                // here, since just emits it unchanged.
                return getFirstAvailableVideo(videos);
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * 从视频集合中移除指定的视频，并返回其余的视频（按策略检验可用性）
     *
     * @param video  要移除的视频
     * @param videos 视频集合
     * @return 其余的视频
     */
    public Observable<List<Video>> checkOtherVideo(final Video video, final Map<Quality, List<Video>> videos) {
        return Observable.defer(new Func0<Observable<Map<Quality, List<Video>>>>() {
            @Override
            public Observable<Map<Quality, List<Video>>> call() {
                return Observable.just(videos);
            }
        }).doOnNext(new Action1<Map<Quality, List<Video>>>() {
            @Override
            public void call(Map<Quality, List<Video>> qualityListMap) {
                // Mutates the caller's map lists in place before the strategy check runs, so the
                // caller sees the removal too.
                removeVideoFromMap(video, qualityListMap);
            }
        }).map(new Func1<Map<Quality, List<Video>>, List<Video>>() {
            @Override
            public List<Video> call(Map<Quality, List<Video>> videosMap) {
                // With CHECK_OTHER_IN_BUFFER set, the result holds at most one playable video per
                // quality; otherwise it holds every remaining video, unchecked, flattened by
                // VideoFormat.mapToList.
                return (strategy & CHECK_OTHER_IN_BUFFER) > 0
                        ? getAvailableVideos(videosMap) : VideoFormat.mapToList(videosMap);
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * subscribeOn sits before map here instead of after it, with the same effect: the check still
     * runs on an io thread.
     */
    public Observable<Video> checkFirstValidVideoInSameQuality(final List<Video> videos) {
        return Observable.defer(new Func0<Observable<List<Video>>>() {
            @Override
            public Observable<List<Video>> call() {
                return Observable.just(videos);
            }
        })
                .subscribeOn(Schedulers.io())
                .map(new Func1<List<Video>, Video>() {
                    @Override
                    public Video call(List<Video> videos) {
                        return checkFirstAvailableVideo(videos);
                    }
                });
    }

    private Video getFirstAvailableVideo(Map<Quality, List<Video>> videos) {
        Video v = null;
        // Qualities are tried in the map's key-set iteration order, so which quality wins depends
        // on the map type passed in.
        for (Quality quality : videos.keySet()) {
            List<Video> videoList = videos.get(quality);
            v = checkFirstAvailableVideo(videoList);
            if (v != null) break;
        }
        return v;
    }

    private void removeVideoFromMap(Video removeVideo, Map<Quality, List<Video>> mSectionCustomList) {
        for (Quality key : mSectionCustomList.keySet()) {
            // Matches the video's quality to a key by reference; remove then drops the first equal
            // video, and nothing changes when the quality is not a key.
            if (removeVideo.getQuality() == key) {
                List<Video> videos = mSectionCustomList.get(key);
                videos.remove(removeVideo);
                break;
            }
        }
    }

    private List<Video> getAvailableVideos(Map<Quality, List<Video>> videos) {
        List<Video> list = new ArrayList<Video>();
        for (Quality quality : videos.keySet()) {
            List<Video> videoList = videos.get(quality);
            Video v = checkFirstAvailableVideo(videoList);
            if (v != null) {
                list.add(v);
            }
        }
        return list;
    }

    /**
     * Scans in list order and stops at the first video whose address passes; empty addresses are
     * skipped, and null comes back for an empty list or when none passes.
     */
    final Video checkFirstAvailableVideo(List<Video> videoList) {
        Video video = null;
        for (Video v : videoList) {
            String url = v.getVideoUrl();
            if (TextUtils.isEmpty(url)) continue;
            if (checkVideoValidity(v)) {
                video = v;
                break;
            }
        }
        return video;
    }

    private boolean checkVideoValidity(Video v) {
        boolean isValidity = false;

        // The check is bracketed by start and end log calls, and the end call carries the result.
        LogUtil.checkVideoStart(mContext.get(), v);

        String url = v.getVideoUrl();
        if (!TextUtils.isEmpty(url)) {
            LogUtil.showDebugLog(this, "video checking : " + url);
            if (url.startsWith("http://") || url.startsWith("https://")) {
                isValidity = checkUrlValidity(v);
            } else {
                final File file = new File(url);
                isValidity = checkFileValidity(file);
            }
        }

        LogUtil.checkVideoEnd(mContext.get(), v, isValidity);
        return isValidity;
    }

    private boolean checkUrlValidity(Video v) {
        try {
            // ErrorLogException is reported and NullPointerException only logged, and both count
            // as not playable; other runtime exceptions reach the subscriber as onError.
            return VideoChecker.check(v.getVideoUrl());
        } catch (ErrorLogException e) {
            uploadErrorMessage(v, e);
        } catch (NullPointerException e) {
            Logger.printStackTrace(e);
        }
        return false;
    }

    private boolean checkFileValidity(File file) {
        // Only existence is checked, not readability or format.
        return file.exists();
    }

    private void uploadErrorMessage(Video v, ErrorLogException e) {
        // Any failure while building or sending the report is logged and swallowed, so the caller
        // still just gets false.
        try {
            UploadErrorMessage uploadErrorMessage = e.getErrorMessage(mContext.get(), v);
            if (uploadErrorMessage != null) {
                NotificationService.get(mAppId).onVideoError(uploadErrorMessage);
            }
        } catch (Exception e1) {
            Logger.printStackTrace(e1);
        }
    }
}
