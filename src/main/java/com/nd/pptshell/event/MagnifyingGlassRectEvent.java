/*
 * Carries one RectF by reference, so a caller that reuses and mutates the rectangle changes what
 * receivers later read.
 */
package com.nd.pptshell.event;

import android.graphics.RectF;

import com.nd.sdp.imapp.fix.Hack;

public class MagnifyingGlassRectEvent {

    //rect响应某个放大镜的rect
    public RectF rectF;

    /**
     * 控制端下发放大镜坐标到右侧屏幕
     */
    public MagnifyingGlassRectEvent(RectF rectF) {
        this.rectF = rectF;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
