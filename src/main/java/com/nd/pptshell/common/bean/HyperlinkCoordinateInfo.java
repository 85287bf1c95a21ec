package com.nd.pptshell.common.bean;

/**
 * One hyperlink on a slide: its area in slide-relative coordinates and whether it is open.
 */
public class HyperlinkCoordinateInfo {
    public float x;
    public float y;
    public float w;
    public float h;
    public boolean openAble;
}
