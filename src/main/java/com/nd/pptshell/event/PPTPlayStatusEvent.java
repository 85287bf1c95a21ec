/*
 * Reports whether PPT is playing and whether the change came from the user.
 */
package com.nd.pptshell.event;

/**
 * PPT播放状态event
 */
public class PPTPlayStatusEvent {
    private boolean isPlaying;

    /**
     * Defaults to true, so the one-argument constructor marks the change as user-made.
     */
    private boolean isByUser=true;

    public PPTPlayStatusEvent(boolean isPlaying) {
        this.isPlaying = isPlaying;
    }

    public PPTPlayStatusEvent(boolean isPlaying,boolean isByUser) {
        this.isPlaying = isPlaying;
        this.isByUser = isByUser;
    }

    public boolean getStatus() {
        return isPlaying;
    }

    public boolean isByUser(){
        return isByUser;
    }
}
