package com.nd.pptshell.bean;

/**
<<<<<<< HEAD
 * JSON body of the HD thumbnail request: the pages and the wanted size.
=======
 * Request for HD slide thumbnails, sent to the PC as JSON: page indexes and the wanted size.
>>>>>>> main
 */
public class HDThumbParam {
    private int[] index;
    private int width;
    private int height;

<<<<<<< HEAD
=======
    public int[] getIndex() {
        return index;
    }

>>>>>>> main
    public void setIndex(int[] index) {
        this.index = index;
    }

<<<<<<< HEAD
=======
    public int getWidth() {
        return width;
    }

>>>>>>> main
    public void setWidth(int width) {
        this.width = width;
    }

<<<<<<< HEAD
=======
    public int getHeight() {
        return height;
    }

>>>>>>> main
    public void setHeight(int height) {
        this.height = height;
    }
}
