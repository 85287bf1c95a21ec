package com.nd.pptshell.event;

import com.nd.sdp.imapp.fix.Hack;

/**
 * @brief 备注文本框大小改变
 */
public class RemarkSizeEvent {
    public int height;
    public int width;

    /**
     * Arguments come height first, then width; swapping them silently transposes the size.
     */
    public RemarkSizeEvent(int h,int w) {
        this.height = h;
        this.width = w;
        // never true; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
