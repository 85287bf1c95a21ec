// Stand-in for the maker's ELE video player SDK (com.nd.sdp.ele.android.video): the source of the play list.
package com.nd.sdp.ele.android.video;

import com.nd.sdp.ele.android.video.core.listener.OnContentLoadingListener;

public abstract class ContentProvider {
    public abstract void load(OnContentLoadingListener listener);
}
