/*
 * Plays one local video, described by a VideoInfo passed in the intent, inside an embedded video
 * player. onCreate reads the videoinfo extra and then builds the player in the fr_video container
 * with the video_preview.xml plugin layout. When the player application starts, it is fed a
 * one-item playlist built from that VideoInfo, and the control-bar plugin receives the same
 * VideoInfo. The page closes when a started activity returns with request code 221 or 223.
 */
package com.nd.pptshell.tools.quickvideo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.nd.hy.android.plugin.frame.PluginApplication;
import com.nd.hy.android.plugin.frame.core.PluginManager;
import com.nd.pptshell.R;
import com.nd.pptshell.tools.quickvideo.plugin.OprationPlugin;
import com.nd.pptshell.tools.quickvideo.plugin.Setting;
import com.nd.sdp.ele.android.video.ContentProvider;
import com.nd.sdp.ele.android.video.VideoConfiguration;
import com.nd.sdp.ele.android.video.VideoPlayer;
import com.nd.sdp.ele.android.video.core.listener.OnContentLoadingListener;
import com.nd.sdp.ele.android.video.core.model.Video;
import com.nd.sdp.ele.android.video.delegate.ActivityDelegate;
import com.nd.sdp.ele.android.video.engine.model.ScaleType;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

public class VideoPreViewFragmentActivity extends FragmentActivity {

    private VideoPlayer mVideoPlayer;
    private Setting mSetting;
    private OprationPlugin mOprationPlugin;
    /**
     * Read later by the content provider and the control-bar plugin, so the intent must carry the
     * videoinfo extra for playback to load.
     */
    private VideoInfo videoInfo;

    public VideoPreViewFragmentActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_pre_view_fragment);
        // Must be read before initData, which starts the player whose callbacks use videoInfo.
        videoInfo = (VideoInfo) getIntent().getSerializableExtra("videoinfo");
        initView();
        initData();
    }

    private void initView() {
    }

    private void initData() {
        VideoConfiguration videoConfiguration = new VideoConfiguration.Builder()
                .setPluginPath("video_preview.xml")
                .build();
        mVideoPlayer = new VideoPlayer.Builder()
                .setAppDelegate(new ActivityDelegate(this) {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void setFullScreen(boolean b) {
                        super.setFullScreen(b);
                    }

                    @Override
                    public boolean isFullScreen() {
                        return super.isFullScreen();
                    }

                    @Override
                    public void finish(VideoPlayer videoPlayer) {
                        if (videoPlayer != null) {
                            videoPlayer.stop();
                        }

                    }
                })
                .setContainerId(R.id.fr_video)
                .setConfiguration(videoConfiguration)
                .build();
        mVideoPlayer.enableDebugLog(true);
        mVideoPlayer.setOnVideoPlayerListener(new PluginApplication.OnApplicationListener<VideoPlayer>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onApplicationStart(VideoPlayer videoPlayer) {
                if (mVideoPlayer != null) {
                    videoPlayer.open(new ContentProvider() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void load(OnContentLoadingListener onContentLoadingListener) {
                            // Supplies a playlist of exactly one entry. The file path serves as
                            // both id and URL, the VideoInfo title is the title, and its thumbnail
                            // path is the cover.
                            List<Video> videoList = new ArrayList<>();
                            Video video = new Video();
                            video.setVideoId(videoInfo.getPath());
                            String path = videoInfo.getPath();
                            video.setTitle(videoInfo.getTitle());
                            video.setCoverUrl(videoInfo.getThumbPath());
                            video.setVideoUrl(path);
                            videoList.add(video);
                            onContentLoadingListener.onContentLoadingComplete(videoList);
                        }
                    });

                    PluginManager pluginManager = mVideoPlayer.getPluginManager();
                    if (pluginManager != null) {
                        // The control bar is found by its plugin id from the layout. If the
                        // manager or the plugin is missing, the video still plays, but the plugin
                        // never receives the VideoInfo.
                        mOprationPlugin = (OprationPlugin) pluginManager.getPlugin("@+id/video_ctrl_bar");
                        if (mOprationPlugin != null) {
                            mOprationPlugin.setVideoInfo(videoInfo);
                        }
                    }
                }
            }

            @Override
            public void onApplicationStop(VideoPlayer videoPlayer) {

            }
        });
        // Shows the video at its original scale, with check strategy flag 0 and the engine type
        // taken from getSetting.
        mVideoPlayer.setScale(ScaleType.FitOriginal);
        mVideoPlayer.setVideoCheckStrategyFlag(0);
        mVideoPlayer.start(getSetting().getEngineType());
    }

    /**
     * Creates the Setting on first use and returns the same instance afterwards.
     */
    public Setting getSetting() {
        if (mSetting == null) {
            mSetting = new Setting();
        }
        return mSetting;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Codes 221 and 223 close this page whatever the result code; every other code is ignored.
        switch (requestCode) {
            case 221:
            case 223:
                finish();
                break;
            default:
                break;
        }
    }
}
