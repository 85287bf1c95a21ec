package com.nd.pptshell.bean;

/**
 * Where an image opens on the PC screen, as fractions of it: left, top, width, and the height as a
 * ratio of the width.
 */
public class RectangleF {
    public float x;
    public float y;
    public float width;
    public float height;
    public float heightWidthRatio;

    public RectangleF(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
