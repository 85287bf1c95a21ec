package com.nd.pptshell.tools.vedioplayer;

/**
 * Where a video sits on a slide, as fractions of the slide (x, y, width, height), and whether it
 * is playing.
 */
public class VideoCoordinateInfo {
    public float x;
    public float y;
    public float w;
    public float h;
    public boolean isPlaying;

    public VideoCoordinateInfo(float x, float y, float w, float h) {
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;
    }
}
