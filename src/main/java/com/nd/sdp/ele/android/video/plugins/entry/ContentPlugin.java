/*
 * Player content plugin that binds the engine's video view to its parent container when created,
 * and on play start chooses between showing the video surface and an audio background image. The
 * track state is read on an io thread, and the visibility switch happens on the Android main
 * thread.
 */
package com.nd.sdp.ele.android.video.plugins.entry;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.Mode;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.sdp.ele.android.video.R;
import com.nd.sdp.ele.android.video.VideoPlugin;
import com.nd.sdp.ele.android.video.core.listener.OnFullScreenListener;
import com.nd.sdp.ele.android.video.engine.model.ErrorInfo;
import com.nd.sdp.ele.android.video.engine.model.TrackState;
import com.nd.sdp.ele.android.video.engine.widget.VideoView;
import com.nd.sdp.imapp.fix.Hack;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 *  播放器内容插件
 */
public class ContentPlugin extends VideoPlugin implements OnFullScreenListener {

    private VideoView mVideoView;
    private ImageView mIvAudioBg;
    private ViewGroup mParentView;

    public ContentPlugin(PluginContext context, PluginEntry pluginEntry) {
        super(context, pluginEntry);
        // Boolean.FALSE unboxes to false, so this branch never runs; it only makes the constructor
        // reference the Hack class.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onCreated() {
        super.onCreated();
        mParentView = (ViewGroup) findViewById(R.id.fr_parent_view);
        mVideoView = (VideoView) findViewById(R.id.vv_video);
        // If the player or its engine is missing, binding is skipped and the video view stays
        // unbound to any engine.
        if(getVideoPlayer() != null && getVideoPlayer().getVideoEngine() != null) {
            getVideoPlayer().getVideoEngine().onBindView(mVideoView, mParentView);
        }
        // Both views must be found here, because the play-start callback dereferences them without
        // null checks.
        mIvAudioBg = (ImageView) findViewById(R.id.iv_audio_background);
    }

    @Override
    public void onBeforeFullScreen(boolean toFullScreen) {

    }

    @Override
    public void onModeChanged(Mode mode) {
        super.onModeChanged(mode);
    }

    @Override
    public void onVideoPlayStart() {
        super.onVideoPlayStart();
        // This catch only sees exceptions raised while building and subscribing to the chain;
        // failures inside the map steps reach the error callback instead.
        try {
            // The null item is a trigger only; the first map replaces it with the track state,
            // which the second map turns into a boolean.
            Observable.just(null)
                    .map(state -> getVideoPlayer().getVideoEngine().getTrackState())
                    // track state is read on a background thread
                    .subscribeOn(Schedulers.io())
                    .map(state -> TrackState.containVideo(state))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(containVideo -> {
                        // A track without video shows the audio background. A track with video
                        // shows the video view and hides the audio background.
                        if (!containVideo) {
                            showDefaultBackground();
                        } else {
                            mIvAudioBg.setVisibility(View.GONE);
                            mVideoView.setVisibility(View.VISIBLE);
                        }
                    }, throwable -> {
                        // Any failure, such as a missing player or engine, is only logged, and
                        // both views keep their current visibility.
                        throwable.printStackTrace();
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPlayErrorFinish(ErrorInfo errorInfo) {

    }

    /**
     * Used when the track has no video, so the image takes the video view's place.
     */
    private void showDefaultBackground() {
        mIvAudioBg.setVisibility(View.VISIBLE);
        mVideoView.setVisibility(View.GONE);
    }
}
