package com.nd.pptshell.event;

import com.nd.sdp.imapp.fix.Hack;

/**
 * @brief 关闭加载动画
 */
public class SearchHideLoadingEvent {
    /**
     * No fields; its arrival is the whole instruction to receivers.
     */
    public SearchHideLoadingEvent() {
        // never true; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
