/*
 * Provides the top control bar for playback, with a close icon, and records analytics events. On
 * creation it logs a play event, and on exit it logs an exit event. In each case
 * ConstantUtils.PPT_PLAY_STATUS picks the PPT-specific event when true and the plain live event
 * otherwise. The close icon goes through exit(), and the back key records the same exit event
 * after the base handling. The bar's visibility follows the toolbar, and it is forced visible when
 * playback finishes or after an error.
 */
package com.nd.pptshell.tools.quickvideo.plugin;

import android.view.View;
import android.widget.ImageView;

import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.pptshell.R;
import com.nd.pptshell.tools.collection.DataAnalysisHelper;
import com.nd.pptshell.util.ConstantUtils;
import com.nd.sdp.ele.android.video.VideoPlugin;
import com.nd.sdp.ele.android.video.core.listener.OnShowFromErrorListener;
import com.nd.sdp.ele.android.video.core.listener.OnToolBarListener;
import com.nd.sdp.ele.android.video.engine.model.VideoState;

/**
 * 点播播放控制条.
 */
public class TopBarPlugin extends VideoPlugin implements View.OnClickListener, OnToolBarListener, OnShowFromErrorListener {

    private ImageView mIvClose;

    public TopBarPlugin(PluginContext pluginContext, PluginEntry pluginEntry) {
        super(pluginContext, pluginEntry);
    }

    @Override
    public void onCreated() {
        super.onCreated();
        mIvClose = (ImageView) findViewById(R.id.iv_close);
        mIvClose.setOnClickListener(this);

        //统计 播放视频
        if (ConstantUtils.PPT_PLAY_STATUS) {
            // The play event is recorded once per plugin creation, and the flag is read at that
            // moment.
            DataAnalysisHelper.getInstance().eventLivePlayPptPlayVideo();
        } else {
            DataAnalysisHelper.getInstance().eventLivePlayVideo();
        }

    }

    @Override
    public void onVideoPrepare(VideoState videoState) {
        super.onVideoPrepare(videoState);

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_close) {
            exit();
        }
    }

    /**
     * 退出录播视频并统计
     */
    public void exit() {
        // The player is finished before the activity, and the exit event is logged after both
        // calls.
        getVideoPlayer().finish();
        getActivity().finish();

        //统计 退出录播视频
        if (ConstantUtils.PPT_PLAY_STATUS) {
            DataAnalysisHelper.getInstance().eventLivePlayPptExitRecordedVideo();
        } else {
            DataAnalysisHelper.getInstance().eventLiveExitRecordedVideo();
        }
    }

    @Override
    public void onToolBarActionStart() {

    }

    @Override
    public void onToolBarStateChanged(boolean visible) {
        // Unlike the recorded-video bar, this one hides along with the toolbar.
        if (visible) {
            show();
        } else {
            hide();
        }
    }

    @Override
    public void onVideoFinish(VideoState videoState) {
        // Shows the bar once playback finishes, whatever the toolbar's visibility.
        show();
    }

    @Override
    public void onToolBarActionEnd() {

    }

    @Override
    public void onShowFromError() {
        show();
    }

    @Override
    public void onBackPressed() {
        // The base back handling runs first, then the exit event is logged with the same flag
        // check as exit().
        super.onBackPressed();
        //统计 退出录播视频
        if (ConstantUtils.PPT_PLAY_STATUS) {
            DataAnalysisHelper.getInstance().eventLivePlayPptExitRecordedVideo();
        } else {
            DataAnalysisHelper.getInstance().eventLiveExitRecordedVideo();
        }

    }
}
