/*
 * Pairs a magnifier order with an open flag, a rectangle of x, y, w and h, or both. Each of the
 * three constructors fills a different subset, and any field it skips keeps its default of zero or
 * false.
 */
package com.nd.pptshell.event;

import com.nd.pptshell.order.PPTShellControlNewMagnifierOrder;

public class NewMagnifyRemoteEvent {
    public PPTShellControlNewMagnifierOrder order;
    public float x;
    public float y;
    public float w;
    public float h;
    public long time;
    public boolean isOpen;

    public NewMagnifyRemoteEvent(PPTShellControlNewMagnifierOrder order, boolean isOpen) {
        this.order = order;
        this.isOpen = isOpen;
    }

    public NewMagnifyRemoteEvent(PPTShellControlNewMagnifierOrder order, float x, float y, float w, float h) {
        this.order = order;
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;
        // Only this rectangle-only constructor stamps time, so the other two leave it at zero.
        this.time = System.currentTimeMillis();
    }
    public NewMagnifyRemoteEvent(PPTShellControlNewMagnifierOrder order, boolean isOpen, float x, float y, float w, float h) {
        this.order = order;
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;
        this.isOpen = isOpen;
    }
}
