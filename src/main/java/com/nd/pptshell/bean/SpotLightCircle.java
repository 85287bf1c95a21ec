package com.nd.pptshell.bean;

/**
 * 圆形聚光灯属性类
 */
public class SpotLightCircle {
    private int radius;
    private int centerX;
    private int centerY;
    private int prevCenterX;
    private int prevCenterY;
    private SpotLightZoomPoint zoomPoint = new SpotLightZoomPoint();

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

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

    public int getPrevCenterX() {
        return prevCenterX;
    }

    public void setPrevCenterX(int prevCenterX) {
        this.prevCenterX = prevCenterX;
    }

    public int getPrevCenterY() {
        return prevCenterY;
    }

    public void setPrevCenterY(int prevCenterY) {
        this.prevCenterY = prevCenterY;
    }

    public SpotLightZoomPoint getZoomPoint() {
        return zoomPoint;
    }
}
