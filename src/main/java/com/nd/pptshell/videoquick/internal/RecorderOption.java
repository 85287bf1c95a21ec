package com.nd.pptshell.videoquick.internal;

import android.content.Context;

import java.io.File;
import java.io.Serializable;

/**
 * Settings for one recording: size, length limits (seconds) and output path.
 */
public class RecorderOption implements Serializable {
    private static final int BIT_RATE_PER_PIXEL = 5;
    private final int videoWidth;
    private final int videoHeight;
    private int maxVideoDuration = 600;
    private int minVideoDuration = 3;
    private String videoOutputPath;
    private boolean isExactly;

    public RecorderOption(int videoWidth, int videoHeight) {
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public int getVideoBitRate() {
        return videoWidth * videoHeight * BIT_RATE_PER_PIXEL;
    }

    public int getMaxVideoDuration() {
        return maxVideoDuration;
    }

    public void setMaxVideoDuration(int maxVideoDuration) {
        this.maxVideoDuration = maxVideoDuration;
    }

    public int getMinVideoDuration() {
        return minVideoDuration;
    }

    public void setMinVideoDuration(int minVideoDuration) {
        this.minVideoDuration = minVideoDuration;
    }

    public String getVideoOutputPath() {
        return videoOutputPath;
    }

    /**
     * The set output path, or a new timestamped file in the app cache when none was set.
     */
    public String getVideoOutputPath(Context context) {
        if (videoOutputPath == null) {
            videoOutputPath = new File(context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir(),
                    System.currentTimeMillis() + ".mp4").getAbsolutePath();
        }
        return videoOutputPath;
    }

    public void setVideoOutputPath(String videoOutputPath) {
        this.videoOutputPath = videoOutputPath;
    }

    public boolean isExactly() {
        return isExactly;
    }

    public void setIsExactly(boolean isExactly) {
        this.isExactly = isExactly;
    }

    /**
     * The thumbnail sits in the app cache, named after the video file.
     */
    public String getVideoThumbPath(Context context) {
        String name = videoOutputPath == null ? String.valueOf(System.currentTimeMillis()) : new File(videoOutputPath).getName();
        return new File(context.getCacheDir(), name + ".jpg").getAbsolutePath();
    }

    public boolean checkIsValidSize() {
        return videoWidth > 0 && videoHeight > 0;
    }
}
