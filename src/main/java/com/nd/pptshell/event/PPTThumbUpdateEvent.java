/*
 * Carries one boolean flag with a thumbnail update, set at construction.
 */
package com.nd.pptshell.event;

/**
 * 缩略图更新event
 */
public class PPTThumbUpdateEvent {
    public boolean flag;

    public PPTThumbUpdateEvent(boolean flag) {
        this.flag = flag;
    }
}
