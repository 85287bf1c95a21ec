package com.nd.pptshell.bean;

import android.graphics.Rect;

/**
 * A spotlight's zoom handle: its centre, its radius and the touch area around it.
 */
public class SpotLightZoomPoint {
    private float centerX;
    private float centerY;
    private int radius;
    private Rect zoomRect = new Rect();

    public float getCenterX() {
        return centerX;
    }

    public void setCenterX(float centerX) {
        this.centerX = centerX;
    }

    public float getCenterY() {
        return centerY;
    }

    public void setCenterY(float centerY) {
        this.centerY = centerY;
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public Rect getZoomRect() {
        return zoomRect;
    }
}
