/*
 * Provides the recorded-video top bar, which has a single close icon. Tapping it finishes the
 * video player first and then the hosting activity. The bar shows itself on every toolbar state
 * change, whatever the visibility flag says, and again after recovering from an error.
 */
package com.nd.pptshell.tools.quickvideo.plugin;

import android.view.View;
import android.widget.ImageView;

import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.pptshell.R;
import com.nd.sdp.ele.android.video.VideoPlugin;
import com.nd.sdp.ele.android.video.core.listener.OnShowFromErrorListener;
import com.nd.sdp.ele.android.video.core.listener.OnToolBarListener;
import com.nd.sdp.ele.android.video.engine.model.VideoState;

public class RecordTopBarPlugin extends VideoPlugin implements View.OnClickListener, OnToolBarListener, OnShowFromErrorListener {

    private ImageView mIvClose;

    public RecordTopBarPlugin(PluginContext pluginContext, PluginEntry pluginEntry) {
        super(pluginContext, pluginEntry);
    }

    @Override
    public void onCreated() {
        super.onCreated();
        mIvClose = (ImageView) findViewById(R.id.iv_close);
        mIvClose.setOnClickListener(this);
    }

    @Override
    public void onVideoPrepare(VideoState videoState) {
        super.onVideoPrepare(videoState);

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Only the close icon has this listener, but the id check keeps other views from closing
        // the screen.
        if (id == R.id.iv_close) {
            getVideoPlayer().finish();
            getActivity().finish();
        }
    }

    @Override
    public void onToolBarActionStart() {

    }

    @Override
    public void onToolBarStateChanged(boolean visible) {
        // The visible argument is ignored, so this bar stays on screen when the toolbar hides.
        show();
    }

    @Override
    public void onToolBarActionEnd() {

    }

    @Override
    public void onShowFromError(){
        show();
    }
}
