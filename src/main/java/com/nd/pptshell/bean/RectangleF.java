package com.nd.pptshell.bean;

/**
 * A rectangle in canvas-relative units (0 to 1) plus the height/width ratio the PC uses to place
 * an image.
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
