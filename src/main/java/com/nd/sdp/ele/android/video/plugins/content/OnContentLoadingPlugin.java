/*
 * Shows the video player's loading overlay: an animated spinner, the cover image as background,
 * and a text line for check progress, loading rate, loading progress or an error message. The
 * checker callbacks fill the text while candidate videos are tested. Engine callbacks then update
 * it until playback moves and the overlay hides. A loading failure shows a message and finishes
 * the player 3 seconds later. A quality change pauses playback, plays the first valid video of the
 * new quality or resumes on failure, and sets inChangedQuality, which blocks hide() until the
 * switch ends.
 */
package com.nd.sdp.ele.android.video.plugins.content;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.nd.hy.android.error.log.model.ErrorType;
import com.nd.hy.android.error.log.model.ResourceType;
import com.nd.hy.android.error.log.model.UploadErrorMessage;
import com.nd.hy.android.error.log.util.MessageBuilder;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.sdp.ele.android.video.R;
import com.nd.sdp.ele.android.video.VideoPlugin;
import com.nd.sdp.ele.android.video.common.log.Logger;
import com.nd.sdp.ele.android.video.core.NotificationService;
import com.nd.sdp.ele.android.video.core.listener.OnCheckerListener;
import com.nd.sdp.ele.android.video.core.listener.OnShowFromErrorListener;
import com.nd.sdp.ele.android.video.core.listener.OnVideoQualityListener;
import com.nd.sdp.ele.android.video.core.listener.OnVideoReloadListener;
import com.nd.sdp.ele.android.video.core.model.Quality;
import com.nd.sdp.ele.android.video.core.model.Video;
import com.nd.sdp.ele.android.video.engine.model.EngineType;
import com.nd.sdp.ele.android.video.tools.LogUtil;
import com.nd.sdp.ele.android.video.tools.RateConvert;
import com.nd.sdp.ele.android.video.tools.VideoFormat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class OnContentLoadingPlugin extends VideoPlugin implements OnCheckerListener, OnVideoReloadListener, OnVideoQualityListener, OnShowFromErrorListener {

    private ImageView mLoading;
    private ImageView mIvBlur,mIvBg;
    private TextView  mTvProgress;
    private Video     mVideo;
    /**
     * True from the start of a quality switch until it succeeds or fails; while true, hide() does
     * nothing and onCreated shows the quality-change text.
     */
    private boolean   inChangedQuality   = false;
    /**
     * Snapshot taken in onCheckStart; onChecking turns a video's index in it into a percentage.
     */
    private List<Video> mVideoList;
    /**
     * Held so onBeforeAppDestroy can cancel a quality check that is still running.
     */
    private Subscription mQualitySubscription;
    /**
     * Any message finishes the player; onError posts message 0 with a 3000 ms delay and
     * onBeforeAppDestroy removes it, so closing first cancels the exit.
     */
    private Handler mExitHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                getVideoPlayer().finish();
            } catch (Exception e) {
            }
        }
    };

    public OnContentLoadingPlugin(PluginContext context, PluginEntry entry) {
        super(context, entry);
    }

    @Override
    public void onCreated() {
        super.onCreated();
        mTvProgress = (TextView) this.findViewById(R.id.tv_progress);
        mLoading = (ImageView) this.findViewById(R.id.iv_loading);
        mIvBlur = (ImageView) this.findViewById(R.id.iv_cover);
        mIvBg = (ImageView) this.findViewById(R.id.iv_background);
        // The loading resource is set as the background and cast to AnimationDrawable, so it must
        // be an animation drawable or the cast fails.
        mLoading.setBackgroundResource(R.drawable.plt_vd_loading);
        AnimationDrawable animationDrawable = (AnimationDrawable) mLoading.getBackground();
        animationDrawable.start();
        displayBackground();

        // A plugin created during a quality switch shows the switch text instead of the get-video
        // text.
        if (!inChangedQuality) {
            showLoading(R.string.plt_vd_get_video);
        } else {
            showLoading(R.string.plt_vd_changed_quality);
        }
    }

    /**
     * 显示背景
     */
    private void displayBackground() {
        Glide.with(getActivity()).load(getVideoPlayer().getCoverUrl()).into(mIvBg);
    }

    @Override
    public void onContentLoadingStart() {
        super.onContentLoadingStart();
        show();
    }

    @Override
    public void onVideoPositionChanged() {
        super.onVideoPositionChanged();
        // The first position change after loading means playback is running, so the overlay hides
        // and the buffer end is logged, but only if it was showing.
        try {
            if (isVisible()) {
                hide();
                LogUtil.bufferVideoEnd(getContext(), getVideoPlayer().getActiveVideo());
            }
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }

    @Override
    public void onContentLoadingFailed(Exception exception) {
        super.onContentLoadingFailed(exception);
        // The exception is not shown; the user sees only the fixed no-video message.
        onError(R.string.plt_vd_no_video_for_play);
    }

    @Override
    public void onCheckStart(List<Video> videoList) {
        // Copied so the indices used in onChecking do not change if the caller later edits its
        // list.
        mVideoList = new ArrayList<>(videoList);
    }

    @Override
    public void onChecking(Video video) {
        try {
            int totalSize = mVideoList.size();
            int currentSee = mVideoList.indexOf(video);

            // The product is an int before the float division; for 4 videos with the checked one
            // at index 1, 1*100/4 gives 25.0, shown as 25.
            float avg = (float) (currentSee * 100) / totalSize;
            checkVideo((int) avg);
        } catch (Exception ex) {
            Logger.printStackTrace(ex);
        }
    }

    @Override
    public void onCheckEnd(List<Video> videoList) {
        if (videoList != null && videoList.size() > 0) {
            // A non-empty result resets the rate text to a zero rate.
            formatRate(0);
        } else {
            // A null or empty result is reported as a content loading failure through the
            // NotificationService.
            NotificationService.get(getAppId()).onContentLoadingFailed(new Exception("no available video list"));
        }
    }

    @Override
    public void onVideoLoadingRate(float sr) {
        super.onVideoLoadingRate(sr);
        formatRate(sr);
    }

    @Override
    public void onVideoLoading(float position) {
        super.onVideoLoading(position);
        // Below 100, only the VLC_NEW engine gets progress text; at 100 or above the overlay
        // hides, unless a quality switch is in progress.
        if (position < 100) {
            try {
                if (EngineType.VLC_NEW == getVideoPlayer().getVideoEngine().getEngineType()) {
                    mTvProgress.setText(RateConvert.formatProgress(getContext(), position));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            hide();
        }
    }

    private void checkVideo(final int percent) {
        if (mTvProgress != null) {
            // Posted to the view so the text is set on the UI thread; the get-video string is used
            // as a format pattern with the percent as its argument.
            mTvProgress.post(() -> {
                try {
                    final String text = String.format(getContext().getResources().getString(R.string.plt_vd_get_video), percent);
                    mTvProgress.setText(text);
                } catch (Exception e) {
                    Logger.printStackTrace(e);
                }
            });

        }
    }

    private void formatRate(final float sr) {
        if (mTvProgress != null) {
            try {
                // VLC shows the formatted rate, ORIGINAL shows fixed text, and any other engine
                // leaves the text as it is.
                if (EngineType.VLC == getVideoPlayer().getVideoEngine().getEngineType()) {
                    mTvProgress.setText(RateConvert.format(getContext(), sr));
                } else if (EngineType.ORIGINAL == getVideoPlayer().getVideoEngine().getEngineType()) {
                    mTvProgress.setText(getContext().getResources().getString(R.string.plt_vd_loading_rate_original));
                }
            } catch (Exception e) {
                Logger.printStackTrace(e);
            }
        }
    }

    private void onError(final int code) {
        // Runs only after onCreated has found the views; otherwise the error is dropped.
        if (mLoading != null) {
            // doOnNext builds and sends the error report on the subscribing thread; the UI changes
            // then run on the main thread.
            Observable.just(mVideo).doOnNext(video -> {
                if (video != null) {
                    try {
                        UploadErrorMessage videoErrorMessage = new UploadErrorMessage();
                        videoErrorMessage.errorMessage = (MessageBuilder.buildErrorMessage(getContext(),
                                ErrorType.RESOURCE_PLAY_FAIL, ""));

                        videoErrorMessage.resourceMessage = (MessageBuilder.buildResourceMessage(ResourceType.VIDEO,
                                mVideo.getTitle()
                                , mVideo.getVideoId(), mVideo.getVideoUrl()));

                        videoErrorMessage.requestMessage = (MessageBuilder.buildRequestMessage(mVideo.getVideoUrl(),
                                "", "", ""));
                        // A failure while building the report is logged, and the message is still
                        // shown.
                        NotificationService.get(getAppId()).onVideoError(videoErrorMessage);
                    } catch (Exception e) {
                        Logger.printStackTrace(e);
                    }
                }
            }).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(video -> {
                        try {
                            show();
                            // The spinner hides so that only the error text stays visible.
                            mLoading.setVisibility(View.GONE);
                            mTvProgress.setText(getContext().getResources().getString(code));
                            // Message 0 is the same message that onBeforeAppDestroy removes.
                            mExitHandler.sendEmptyMessageDelayed(0, 3000);
                        } catch (Exception e) {
                            Logger.printStackTrace(e);
                        }
                    }, Logger::printStackTrace);
        }
    }

    @Override
    public boolean onBeforeAppDestroy() {
        // Cancels the pending exit and any running quality check before the plugin goes away.
        if (mExitHandler != null) {
            mExitHandler.removeMessages(0);
        }
        if (mQualitySubscription != null) {
            mQualitySubscription.unsubscribe();
        }
        try {
            Drawable drawable = mIvBlur.getDrawable();
            if (drawable instanceof BitmapDrawable) {
                BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                Bitmap bitmap = bitmapDrawable.getBitmap();
                // Recycles the blur view's bitmap only if it exists and is not already recycled,
                // since recycling twice would be an error.
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmapDrawable.getBitmap().recycle();
                }
            }
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
        return super.onBeforeAppDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back first leaves full screen; only a second back outside full screen closes the player.
        if (isFullScreen()) {
            setFullScreen(false);
        } else {
            getVideoPlayer().finish();
        }
    }

    @Override
    public void onReload(List<Video> reloadList) {
        show();
        showLoading(R.string.plt_vd_get_video);
        // The reload list is passed on as a completed content load, so loading starts again with
        // those videos.
        NotificationService.get(getAppId()).onContentLoadingComplete(reloadList);
    }

    private void showLoading(int txt) {
        mLoading.setVisibility(View.VISIBLE);
        mTvProgress.setText(txt);
    }

    @Override
    public void onVideoQualityChanged(Quality beforeQuality, Quality afterQuality) {
        // Set before show() and showLoading so that no hide() from other callbacks removes the
        // overlay during the switch.
        inChangedQuality = true;
        showLoading(R.string.plt_vd_changed_quality);
        show();

        // Playback pauses while the new quality is checked; changedQualityFail resumes it.
        getVideoPlayer().pause();

        // Groups the player's videos by quality; only the key identical to afterQuality is
        // checked, and the break stops at the first match.
        Map<Quality, List<Video>> map = VideoFormat.listToMap(getVideoPlayer().getVideoList());

        for (Quality quality : map.keySet()) {
            if (quality == afterQuality) {
                mQualitySubscription = getVideoPlayer()
                        .getVideoCheckStrategy()
                        .checkFirstValidVideoInSameQuality(map.get(quality))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(video -> {
                                    if (video != null) {
                                        // The chosen video takes over the active video's last
                                        // position, and is then played by its index in the full
                                        // player list.
                                        video.setLastPosition(getVideoPlayer().getActiveVideo().getLastPosition());
                                        getVideoPlayer().playVideo(getVideoPlayer().getVideoList().indexOf(video));
                                        inChangedQuality = false;
                                    } else {
                                        changedQualityFail();
                                    }
                                },
                                throwable -> {
                                    Logger.printStackTrace(throwable);
                                    changedQualityFail();
                                });
                break;
            }
        }
    }

    /**
     * Clears the flag first, so the hide() below takes effect; the old video resumes and a toast
     * reports the failure.
     */
    private void changedQualityFail() {
        inChangedQuality = false;
        try {
            getVideoPlayer().play();
            Toast.makeText(getContext(), R.string.plt_vd_changed_quality_fail, Toast.LENGTH_SHORT).show();
            hide();
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }

    @Override
    public void hide() {
        // Hiding is ignored during a quality switch, so progress callbacks for the old video
        // cannot remove the overlay.
        if (!inChangedQuality) {
            super.hide();
        }
    }

    @Override
    public void onShowFromError() {
        // Shows the overlay again when the player leaves the error state.
        show();
    }
}
