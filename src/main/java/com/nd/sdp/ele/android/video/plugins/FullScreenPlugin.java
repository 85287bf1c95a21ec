/*
 * Adds a full-screen toggle button to the video player and makes the plugin visible again when
 * playback is retried from the error panel. onCreated binds the button and registers this plugin
 * as its listener; each click flips the current full-screen state.
 */
package com.nd.sdp.ele.android.video.plugins;

import android.view.View;
import android.widget.ImageButton;

import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.sdp.ele.android.video.R;
import com.nd.sdp.ele.android.video.VideoPlugin;
import com.nd.sdp.ele.android.video.core.listener.OnShowFromErrorListener;
import com.nd.sdp.imapp.fix.Hack;

public class FullScreenPlugin extends VideoPlugin implements View.OnClickListener, OnShowFromErrorListener {
    private ImageButton mBtnFullScreen;

    public FullScreenPlugin(PluginContext context, PluginEntry pluginModel) {
        super(context, pluginModel);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onCreated() {
        super.onCreated();

        // The layout must contain this button, because the next line calls setOnClickListener on
        // the result without a null check.
        mBtnFullScreen = (ImageButton) findViewById(R.id.btn_full_screen);
        mBtnFullScreen.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Passes the negation of the current state, so a click while full screen leaves it, and a
        // click otherwise enters it.
        setFullScreen(!isFullScreen());
    }

    @Override
    public void onShowFromError() {
        // VideoErrorStrategyPlugin sends onShowFromError when its retry button is pressed, so the
        // control reappears before playback resumes.
        show();
    }
}
