/*
 * Holds the details of one recorded video: its file path, thumbnail path, size, and frame width
 * and height, plus its duration in milliseconds. Plain getters and setters read and write the
 * fields, and the class is Serializable so the whole object can be passed or stored as one value.
 */
package com.nd.pptshell.videoquick.bean;

import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

public class VideoInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String mVideoFilePath;

    private String mVideoThumbImgPath;

    private long mVideoSize;
    // 视频时长,单位为毫秒
    private int mVideoDuration;

    private int mWidth;

    private int mHeight;

    public VideoInfo() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getVideoFilePath() {
        return mVideoFilePath;
    }

    public void setVideoFilePath(String videoFilePath) {
        this.mVideoFilePath = videoFilePath;
    }

    public String getVideoThumbImgPath() {
        return mVideoThumbImgPath;
    }

    public void setVideoThumbImgPath(String videoThumbImgPath) {
        this.mVideoThumbImgPath = videoThumbImgPath;
    }

    public long getVideoSize() {
        return mVideoSize;
    }

    public void setVideoSize(long videoSize) {
        this.mVideoSize = videoSize;
    }

    /**
     * RecorderCore.setVideoInfo divides this by 1000 with integer division, so 4999 milliseconds
     * becomes 4 whole seconds.
     */
    public int getVideoDuration() {
        return mVideoDuration;
    }

    public void setVideoDuration(int videoDuration) {
        this.mVideoDuration = videoDuration;
    }

    public int getWidth() {
        return mWidth;
    }

    public void setWidth(int width) {
        this.mWidth = width;
    }

    public int getHeight() {
        return mHeight;
    }

    public void setHeight(int height) {
        this.mHeight = height;
    }

    /**
     * Joins all six values into one labeled line for logging; a path that is null appears as the
     * text null.
     */
    public String getLogString() {
        return "[VideoFilePath]=" + mVideoFilePath + "  [VideoThumbImgPath]=" + mVideoThumbImgPath + "  [VideoSize]="
                + mVideoSize + "  [VideoDuration]=" + mVideoDuration + "  [Width]=" + mWidth + "  [Height]=" + mHeight;
    }
}
