package com.nd.pptshell.ai.bean;

/**
 * A text area relative to its image: x, y, w and h as fractions (0..1) of the image size.
 */
public class TextBlock {
    public float x;
    public float y;
    public float w;
    public float h;
}
