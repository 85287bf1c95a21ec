/*
 * Handles playback errors. Each error is logged and passed to PlayErrorHandler with this plugin as
 * its HandleStrategy, and an error report is sent through NotificationService. The handler calls
 * back into retryPlay, reloadPlay or errorFinish. Automatic retries are capped by mErrorTryCount
 * against an engine-dependent ceiling. Once the cap is reached, the error text is shown with retry
 * and close buttons. The retry button resets the count and resumes from the last position.
 */
package com.nd.sdp.ele.android.video.plugins;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.nd.hy.android.error.log.model.ErrorMessage;
import com.nd.hy.android.error.log.model.ResourceType;
import com.nd.hy.android.error.log.model.UploadErrorMessage;
import com.nd.hy.android.error.log.util.MessageBuilder;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.sdp.ele.android.video.R;
import com.nd.sdp.ele.android.video.VideoPlugin;
import com.nd.sdp.ele.android.video.common.exception.ExceptionMessage;
import com.nd.sdp.ele.android.video.common.log.Logger;
import com.nd.sdp.ele.android.video.core.NotificationService;
import com.nd.sdp.ele.android.video.core.listener.OnVideoTryListener;
import com.nd.sdp.ele.android.video.core.model.Video;
import com.nd.sdp.ele.android.video.engine.VideoEngineManager;
import com.nd.sdp.ele.android.video.engine.model.EngineType;
import com.nd.sdp.ele.android.video.engine.model.ErrorInfo;
import com.nd.sdp.ele.android.video.engine.model.VideoState;
import com.nd.sdp.ele.android.video.strategy.PlayErrorHandler;
import com.nd.sdp.ele.android.video.tools.LogUtil;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class VideoErrorStrategyPlugin extends VideoPlugin implements OnVideoTryListener, PlayErrorHandler.HandleStrategy {

    /**
     * Retries used so far; both retryPlay and onBeforeTryPlay increase it, and only the retry
     * button resets it to zero.
     */
    private int mErrorTryCount = 0;
    /**
     * getMaxTryCount uses 5 for the ORIGINAL engine and 3 for any other engine type.
     */
    private static final int ORIGINAL_TRY_MAX_COUNT = 5;
    private static final int VLC_TRY_MAX_COUNT = 3;
    private PlayErrorHandler mPlayErrorHandler;

    private TextView mTvErrorDesc;
    private Button mRetryButton;
    private Button mCloseButton;

    public VideoErrorStrategyPlugin(PluginContext context, PluginEntry pluginEntry) {
        super(context, pluginEntry);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onCreated() {
        super.onCreated();
        mTvErrorDesc = (TextView) findViewById(R.id.error_desc);
        mRetryButton = (Button) findViewById(R.id.btn_retry);
        mCloseButton = (Button) findViewById(R.id.btn_close);
        // The error panel starts hidden; onPlayErrorFinish shows it and the retry button hides it.
        hide();

        mRetryButton.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                if (getVideo() != null) {
                    // A manual retry grants a fresh set of automatic retries.
                    mErrorTryCount = 0;
                    NotificationService.get(getAppId()).onShowFromError();
                    retryPlay(getVideo().getLastPosition());
                    hide();
                    Logger.debug(this, "视频播放错误，需要重试 --> 重试次数" + mErrorTryCount);

                }
            }
        });
        mCloseButton.setOnClickListener((v) -> {
            getVideoPlayer().finish();
        });
    }

    @Override
    public void onVideoPlayStart() {
        super.onVideoPlayStart();
    }

    @Override
    public void onVideoFinish(VideoState videoState) {
        super.onVideoFinish(videoState);

        Video video = getVideo();
        if (video != null) {
            // When a video ends, a play attempt at its last position is reported with needTry
            // false, which this plugin's onTryPlay ignores.
            NotificationService.get(getAppId()).onTryPlay(video, video.getLastPosition(), false);
        }
    }

    @Override
    public void onPlayError(VideoState videoState, ErrorInfo errorInfo) {
        super.onPlayError(videoState, errorInfo);

        Video video = getVideo();

        if (video != null) {
            LogUtil.onPlayError(getContext(), errorInfo);
            // The handler chooses a strategy and calls back through this plugin's HandleStrategy
            // methods.
            getPlayErrorHandler().handleError(errorInfo, video, getVideoPlayer().getVideoList(), this);

            // getVideo() is read again here, and the report uses that video's title, id and URL.
            uploadErrorInfo(getVideo(), errorInfo);
        }
    }

    @Override
    public boolean onBeforeTryPlay(Video video, long position) {
        // Allows a try only when the saved position is more than 1500 away from the length and the
        // count is below the ceiling. Because && short-circuits, the count only grows when the
        // position test passes. For example, with ORIGINAL and a count of 4, the call returns true
        // and leaves 5; the next call returns false and leaves 6.
        return (Math.abs(video.getLastPositionBack() - video.getLength()) > 1500 && mErrorTryCount++ < getMaxTryCount());
    }

    @Override
    public void onTryPlay(Video video, long position, boolean needTry) {
        if (needTry) {
            replay(position);
            Logger.debug(this, "=== 产生错误，视频进行重试播放");
        }
    }

    @Override
    public void onPlayErrorFinish(ErrorInfo errorInfo) {
        // A null errorInfo leaves the previous description text in place.
        setDesc(errorInfo);
        show();
    }

    @Override
    public void retryPlay(ErrorInfo errorInfo) {
        // The count rises only when a retry is made. For example, under VLC, errors at counts 0, 1
        // and 2 retry, and the fourth error calls errorFinish.
        if (mErrorTryCount < getMaxTryCount()) {
            mErrorTryCount ++;

            if (getVideo() != null) {
                // With no current video the retry is still counted, but nothing is replayed.
                retryPlay(getVideo().getLastPosition());
                Logger.debug(this, "视频播放错误，需要重试 --> 重试次数" + mErrorTryCount);
            }

        } else {
            errorFinish(errorInfo);
        }
    }

    @Override
    public void reloadPlay(ErrorInfo errorInfo, List<Video> videos) {
        NotificationService.get(getAppId()).onReload(videos);
    }

    @Override
    public void errorFinish(ErrorInfo errorInfo) {
        // Broadcasts the final error; this plugin shows its panel in onPlayErrorFinish.
        NotificationService.get(getAppId()).onPlayErrorFinish(errorInfo);
    }

    private void setDesc(ErrorInfo errorInfo) {
        if (mTvErrorDesc != null && errorInfo != null) {
            mTvErrorDesc.setText(errorInfo.getErrorDesc());
        }
    }

    private int getMaxTryCount() {
        return EngineType.ORIGINAL == VideoEngineManager.getEngineType() ? ORIGINAL_TRY_MAX_COUNT : VLC_TRY_MAX_COUNT;
    }

    public PlayErrorHandler getPlayErrorHandler() {
        // Created on the first request and reused afterwards.
        if (mPlayErrorHandler == null) {
            mPlayErrorHandler = new PlayErrorHandler(getContext());
        }

        return mPlayErrorHandler;
    }

    private void uploadErrorInfo(Video video, ErrorInfo errorInfo) {
        // The report uses code 1005, joins the description and the extra info in parentheses, and
        // takes the cause detail from ExceptionMessage.getDetail with 1000. The request part
        // carries only the video URL.
        UploadErrorMessage message = UploadErrorMessage.builder()
                .errorMessage(ErrorMessage
                        .builder()
                        .code(1005)
                        .message(errorInfo.getErrorDesc() + "(" + errorInfo.getExtraInfo() + ")")
                        .cause(ExceptionMessage.getDetail(errorInfo.getCauseException(), 1000))
                        .build())
                .resourceMessage(MessageBuilder
                        .buildResourceMessage(ResourceType.VIDEO, video.getTitle(), video.getVideoId(), video.getVideoUrl())
                )
                .requestMessage(MessageBuilder
                        .buildRequestMessage(video.getVideoUrl(), "", "", ""))
                .build();

        NotificationService.get(getAppId()).onVideoError(message);
    }

    private void finishDelay(long delayTime) {
        Observable.timer(delayTime, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(time -> {
                    getVideoPlayer().finish();
                }, throwable -> {
                    Logger.printStackTrace(throwable);
                });
    }
}
