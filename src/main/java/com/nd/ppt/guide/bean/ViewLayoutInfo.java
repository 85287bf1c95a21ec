package com.nd.ppt.guide.bean;

import android.view.View;

/**
 * Position (on screen) and size of a view that a guide cuts out.
 */
public class ViewLayoutInfo {
    private int x;
    private int y;
    private int width;
    private int height;

    public ViewLayoutInfo(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        x = location[0];
        y = location[1];
        width = view.getWidth();
        height = view.getHeight();
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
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
