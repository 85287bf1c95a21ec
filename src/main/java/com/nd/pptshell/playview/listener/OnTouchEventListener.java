/*
 * Touch callback; in the dispatch loops shown, returning true stops the remaining listeners.
 */
package com.nd.pptshell.playview.listener;

import com.nd.pptshell.common.listener.OnTabListener;

public interface OnTouchEventListener{
    boolean onTouch(OnTabListener.TabEventInfo eventInfo);
}
