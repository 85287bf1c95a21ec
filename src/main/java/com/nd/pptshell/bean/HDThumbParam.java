package com.nd.pptshell.bean;

/**
 * JSON body of the HD thumbnail request: the pages and the wanted size.
 */
public class HDThumbParam {
    private int[] index;
    private int width;
    private int height;

    public void setIndex(int[] index) {
        this.index = index;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
