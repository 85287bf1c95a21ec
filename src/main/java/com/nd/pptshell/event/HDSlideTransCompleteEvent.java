/*
 * Carries one page number exactly as given, with no range or base check.
 */
package com.nd.pptshell.event;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 翻页完成的事件
 */
public class HDSlideTransCompleteEvent {
    public int pageNum;

    public HDSlideTransCompleteEvent(int pn) {
        pageNum = pn;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
