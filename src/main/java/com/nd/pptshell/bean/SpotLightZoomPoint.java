package com.nd.pptshell.bean;

import android.graphics.Rect;

/**
<<<<<<< HEAD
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
=======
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
>>>>>>> main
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
