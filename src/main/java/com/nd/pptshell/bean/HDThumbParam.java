package com.nd.pptshell.bean;

/**
 * Request for HD slide thumbnails, sent to the PC as JSON: page indexes and the wanted size.
 */
public class HDThumbParam {
    private int[] index;
    private int width;
    private int height;

    public int[] getIndex() {
        return index;
    }

    public void setIndex(int[] index) {
        this.index = index;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
