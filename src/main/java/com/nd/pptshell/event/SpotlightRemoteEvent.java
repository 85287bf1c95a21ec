/*
 * Describes a remote laser pointer command: each of the four constructors stores the order and
 * sets only the fields its case needs. Fields a constructor leaves alone keep Java defaults: 0 for
 * type, x, y and radius, and false for circle.
 */
package com.nd.pptshell.event;

import com.nd.pptshell.order.PPTShellControlSpotlight;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 远程控制激光笔event
 */
public class SpotlightRemoteEvent {

    public PPTShellControlSpotlight order;
    //是否作为风火轮
    public boolean circle;
    //激光点的位置
    public float x;
    public float y;
    //激光点半径
    public float radius;

    public int type;

    //响应
    public SpotlightRemoteEvent(PPTShellControlSpotlight order) {
        this.order = order;
        // never true; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    //激活、取消激活
    public SpotlightRemoteEvent(PPTShellControlSpotlight order, int type) {
        this.order = order;
        this.type = type;
    }

    //移动激光点
    public SpotlightRemoteEvent(PPTShellControlSpotlight order, float x, float y) {
        this.order = order;
        this.x = x;
        this.y = y;
    }

    //切换风火轮、激光点
    public SpotlightRemoteEvent(PPTShellControlSpotlight order, float radius) {
        this.order = order;
        this.radius = radius;
        circle = true;
    }
}
