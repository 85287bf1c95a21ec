package com.nd.pptshell.event;

import com.nd.sdp.imapp.fix.Hack;

/**
 * @brief 幻灯片切换完毕
 */
public class SlideTransCompleteEvent {
    public int pageNum;

    /**
     * pageNum is stored as given; no range check is done.
     */
    public SlideTransCompleteEvent(int num){
        pageNum = num;
        // never true; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
