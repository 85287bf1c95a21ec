// Stand-in for the screencast SDK's MouseEvent (com.nd.screen.event): one remote pointer event.
package com.nd.screen.event;

public class MouseEvent {
    public final int type;
    public final float x;
    public final float y;
    public final long msec;

    public MouseEvent(int type, float x, float y, long msec) {
        this.type = type;
        this.x = x;
        this.y = y;
        this.msec = msec;
    }
}
