package com.nd.pptshell.videoquick.internal;

import android.content.Context;

import java.io.File;
import java.io.Serializable;

/**
 * Settings of one camera recording: size, duration limits (seconds) and where the file goes.
 */
public class RecorderOption implements Serializable {
    private static final int MIN_SIZE = 1;

    private final int videoWidth;
    private final int videoHeight;
    private int maxVideoDuration;
    private int minVideoDuration;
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

    /** About 5 bits per pixel per second at 30 frames, as camcorder profiles use. */
    public int getVideoBitRate() {
        return videoWidth * videoHeight * 5;
    }

    public boolean checkIsValidSize() {
        return videoWidth >= MIN_SIZE && videoHeight >= MIN_SIZE;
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

    public void setVideoOutputPath(String videoOutputPath) {
        this.videoOutputPath = videoOutputPath;
    }

    /** The path set, or a time-stamped file in the app's movie folder. */
    public String getVideoOutputPath(Context context) {
        if (videoOutputPath == null) {
            File dir = context.getExternalFilesDir(null);
            if (dir == null) {
                dir = context.getFilesDir();
            }
            videoOutputPath = new File(dir, System.currentTimeMillis() + ".mp4").getAbsolutePath();
        }
        return videoOutputPath;
    }

    /** The thumbnail file beside the video: same name, .jpg. */
    public String getVideoThumbPath(Context context) {
        String path = getVideoOutputPath(context);
        int dot = path.lastIndexOf('.');
        return (dot > 0 ? path.substring(0, dot) : path) + ".jpg";
    }

    public boolean isExactly() {
        return isExactly;
    }

    public void setIsExactly(boolean isExactly) {
        this.isExactly = isExactly;
    }
}
