package com.nd.pptshell.bean;

import android.graphics.Rect;

/**
 * A drag handle of the spotlight: its centre, radius and the touch area callers move in place.
 */
public class SpotLightZoomPoint {
    private int centerX;
    private int centerY;
    private int radius;
    private final Rect zoomRect = new Rect();

    public int getCenterX() {
        return centerX;
    }

    public void setCenterX(int centerX) {
        this.centerX = centerX;
    }

    public int getCenterY() {
        return centerY;
    }

    public void setCenterY(int centerY) {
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
