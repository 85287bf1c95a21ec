/*
 * Single-list form of VideoCheckStrategy's checks, with no strategy flags:
 * getAvailableVideoInSameQuality emits, on the io scheduler, the first video in list order whose
 * address passes, or null if none does. An http or https address passes when VideoChecker accepts
 * it, and an ErrorLogException is reported through NotificationService for the app id; any other
 * address passes when it names an existing file.
 */
package com.nd.sdp.ele.android.video.strategy;

import android.content.Context;
import android.text.TextUtils;

import com.nd.hy.android.error.log.model.UploadErrorMessage;
import com.nd.sdp.ele.android.video.common.log.Logger;
import com.nd.sdp.ele.android.video.core.NotificationService;
import com.nd.sdp.ele.android.video.core.model.Video;
import com.nd.sdp.ele.android.video.exception.ErrorLogException;
import com.nd.sdp.ele.android.video.tools.LogUtil;
import com.nd.sdp.ele.android.video.tools.VideoChecker;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

import rx.Observable;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class VideoCheckStrategy2 {
    /**
     * Held weakly so the Context can be collected; get() may then return null, which is passed
     * straight to LogUtil and the error message builder.
     */
    private WeakReference<Context> mContext;
    private String mAppId;

    public VideoCheckStrategy2(Context context, String appId) {
        this.mContext = new WeakReference<>(context);
        this.mAppId = appId;
    }

    /**
     * defer delays all work until subscription, and subscribeOn moves that work, including the
     * blocking check inside map, onto an io thread.
     */
    public Observable<Video> getAvailableVideoInSameQuality(final List<Video> videos) {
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

    /**
     * Empty addresses are skipped and the scan stops at the first success; an empty list or no
     * passing video gives null.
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
            // Both caught exceptions end in false; other runtime exceptions reach the subscriber
            // as onError.
            return VideoChecker.check(v.getVideoUrl());
        } catch (ErrorLogException e) {
            uploadErrorMessage(v, e);
        } catch (NullPointerException e) {
            Logger.printStackTrace(e);
        }
        return false;
    }

    private boolean checkFileValidity(File file) {
        // Existence alone decides a local video, not whether it is readable.
        return file.exists();
    }

    private void uploadErrorMessage(Video v, ErrorLogException e) {
        try {
            UploadErrorMessage uploadErrorMessage = e.getErrorMessage(mContext.get(), v);
            if (uploadErrorMessage != null) {
                NotificationService.get(mAppId).onVideoError(uploadErrorMessage);
            }
        } catch (Exception e1) {
            // Failures while building or sending the report are only printed, so the check still
            // returns false.
            e1.printStackTrace();
        }
    }
}
