package com.nd.pptshell.event;

import com.nd.sdp.imapp.fix.Hack;

/**
 * @brief 幻灯片属性（第几页；放大、缩小、移动属性）
 */
public class SlideAttributionEvent {
    public int pageNum;//第几页
    public float scale;//放大倍数
    public float xCenter;//放大区域中心点X坐标
    public float yCenter;//放大区域中心点Y坐标

    /**
     * All four fields start at zero and must be filled in after construction.
     */
    public SlideAttributionEvent() {
        // never true; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
