package com.nd.pptshell.bean;

/**
<<<<<<< HEAD
 * Where an image opens on the PC screen, as fractions of it: left, top, width, and the height as a
 * ratio of the width.
=======
 * A rectangle in canvas-relative units (0 to 1) plus the height/width ratio the PC uses to place
 * an image.
>>>>>>> main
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
