/*
 * Plays back one recorded video, given as a file path in the localPath intent extra, under a
 * translucent status bar. onCreate reads the path, makes the status bar translucent, and then
 * builds a video player in the fr_video container with the video_record_preview.xml plugin layout.
 * When the player application starts, it receives a one-item playlist holding only that path. When
 * playback finishes, the activity closes without a transition animation.
 */
package com.nd.pptshell.tools.quickvideo;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.nd.hy.android.plugin.frame.PluginApplication;
import com.nd.pptshell.R;
import com.nd.pptshell.titlebar.statusbar.StatusBarCompat;
import com.nd.pptshell.tools.quickvideo.plugin.Setting;
import com.nd.sdp.ele.android.video.ContentProvider;
import com.nd.sdp.ele.android.video.VideoConfiguration;
import com.nd.sdp.ele.android.video.VideoPlayer;
import com.nd.sdp.ele.android.video.core.SimpleVideoListener;
import com.nd.sdp.ele.android.video.core.listener.OnContentLoadingListener;
import com.nd.sdp.ele.android.video.core.model.Video;
import com.nd.sdp.ele.android.video.delegate.ActivityDelegate;
import com.nd.sdp.ele.android.video.engine.model.ErrorInfo;
import com.nd.sdp.ele.android.video.engine.model.ScaleType;
import com.nd.sdp.ele.android.video.engine.model.VideoState;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

public class VideoRecordPreViewFragmentActivity extends FragmentActivity {

    private VideoPlayer mVideoPlayer;
    private Setting mSetting;
    /**
     * Taken from the localPath extra; it is both the id and the URL of the only playlist entry.
     */
    private String localPath;

    public VideoRecordPreViewFragmentActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_pre_view_fragment);
        // Read before initData, because the player started there loads this path when its
        // application starts.
        localPath = getIntent().getStringExtra("localPath");
        initView();
        initData();
    }

    private void initView() {
        setStatusBarTranslucent();
    }

    private void initData() {
        VideoConfiguration videoConfiguration = new VideoConfiguration.Builder()
                .setPluginPath("video_record_preview.xml")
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
                            // The entry has no title or cover, unlike the library preview; the
                            // path alone identifies and locates it.
                            List<Video> videoList = new ArrayList<>();
                            Video video = new Video();
                            video.setVideoId(localPath);
                            String path = localPath;
                            video.setVideoUrl(path);
                            videoList.add(video);
                            onContentLoadingListener.onContentLoadingComplete(videoList);
                        }
                    });
                }
            }

            @Override
            public void onApplicationStop(VideoPlayer videoPlayer) {

            }
        });
        // Uses FitFill scaling, where the library preview uses FitOriginal.
        mVideoPlayer.setScale(ScaleType.FitFill);
        mVideoPlayer.setVideoListener(new SimpleVideoListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            /**
             * 当视频播放开始
             */
            @Override
            public void onVideoPlayStart() {

            }


            /**
             * 当节目单没有正常结束
             * @param errorInfo {@link ErrorInfo}
             */

            @Override
            public void onPlayErrorFinish(ErrorInfo errorInfo) {

            }


            /**
             * 当视频播放结束退出
             * @param videoState {@link VideoState}
             */
            @Override
            public void onVideoFinish(VideoState videoState) {
                // Closes the page once the video ends. overridePendingTransition(0, 0) straight
                // after finish turns off the exit animation.
                VideoRecordPreViewFragmentActivity.this.finish();
                VideoRecordPreViewFragmentActivity.this.overridePendingTransition(0, 0);
            }
        });
        // Starts the player with check strategy flag 0 and the engine type from the lazily created
        // Setting.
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


    /**
     * On API 23 and up, makes the status bar translucent and adds the light-status-bar flag so its
     * icons draw dark. On API 19 to 22 only translucency is applied, because that flag exists only
     * from API 23. Below API 19 nothing changes.
     */
    private void setStatusBarTranslucent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarCompat.translucentStatusBar(this, true);
            int lFlags = getWindow().getDecorView().getSystemUiVisibility();
            // The light flag is ORed into the current visibility bits, so the bits already set on
            // the decor view are kept.
            getWindow().getDecorView().setSystemUiVisibility(lFlags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarCompat.translucentStatusBar(this);
        }
    }
}
