package com.nd.pptshell.event;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 悬浮窗返回事件
 */

public class SPWindowExitEvent {
    /**
     * Private with a getter only, so the flag is fixed once constructed.
     */
    private boolean isShowTips;

    public SPWindowExitEvent(boolean showTips) {
        isShowTips = showTips;
        // never true; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public boolean isShowTips() {
        return isShowTips;
    }
}
