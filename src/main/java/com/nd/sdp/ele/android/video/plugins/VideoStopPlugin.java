/*
 * Adds a stop button to the video player. onCreated looks up the button and registers this plugin
 * as its listener. Each click calls onStop on the player's video engine directly, with no check of
 * the playback state.
 */
package com.nd.sdp.ele.android.video.plugins;

import android.view.View;
import android.widget.ImageButton;

import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.sdp.ele.android.video.R;
import com.nd.sdp.ele.android.video.VideoPlugin;
import com.nd.sdp.imapp.fix.Hack;

public class VideoStopPlugin extends VideoPlugin implements View.OnClickListener {
    private ImageButton mBtnStop;

    public VideoStopPlugin(PluginContext context, PluginEntry pluginModel) {
        super(context, pluginModel);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onCreated() {
        super.onCreated();

        mBtnStop = (ImageButton) findViewById(R.id.btn_stop);
        mBtnStop.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The engine is fetched on every click, so each stop goes to whichever engine the player
        // holds at that moment.
        getVideoPlayer().getVideoEngine().onStop();
    }
}
