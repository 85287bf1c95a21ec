/*
 * Mutable holder for five details of a recorded video: name, size and time as strings, a flash
 * mode string and a float duration. Values are filled through setters after the no-argument
 * constructor and read back through matching getters; nothing is validated or derived, so unset
 * strings stay null and the duration stays 0.
 */
package com.nd.sdp.ppt.android.screenlive.provider;

import com.nd.sdp.imapp.fix.Hack;

public class AnalysisVideoInfo{
    /**
     * These fields have package access, so same-package code can read or write them without the
     * setters.
     */
    String videoName;
    String videoSize;
    String videoTime;
    String flashMode;
    float opDuration;

    public AnalysisVideoInfo() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public void setVideoSize(String videoSize) {
        this.videoSize = videoSize;
    }

    public void setVideoTime(String videoTime) {
        this.videoTime = videoTime;
    }

    public void setFlashMode(String flashMode) {
        this.flashMode = flashMode;
    }

    public void setOpDuration(float opDuration) {
        this.opDuration = opDuration;
    }

    public String getVideoName() {
        return videoName;
    }

    public String getVideoSize() {
        return videoSize;
    }

    public String getVideoTime() {
        return videoTime;
    }

    public String getFlashMode() {
        return flashMode;
    }

    public float getOpDuration() {
        return opDuration;
    }
}
