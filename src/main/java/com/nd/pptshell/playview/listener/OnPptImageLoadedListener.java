/*
 * A single callback with the PlayView and the Size of its loaded image.
 */
package com.nd.pptshell.playview.listener;

import com.nd.pptshell.common.bean.Size;
import com.nd.pptshell.playview.PlayView;

/**
 * ppt图片加载完成回调
 */
public interface OnPptImageLoadedListener {
    void onPptImageLoaded(PlayView playView, Size size);
}
