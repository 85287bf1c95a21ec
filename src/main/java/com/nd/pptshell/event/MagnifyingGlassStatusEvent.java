/*
 * Carries one boolean set by the constructor, so a single type covers both switching on and
 * switching off.
 */
package com.nd.pptshell.event;

import com.nd.sdp.imapp.fix.Hack;

public class MagnifyingGlassStatusEvent {
    //true启动放大镜，false关闭放大镜
    public boolean open;

    /**
     * 启动放大镜的控制端事件
     */
    public MagnifyingGlassStatusEvent(boolean open) {
        this.open = open;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
