/*
 * Mutable spotlight geometry: width, height, a center point, a previous center point and five
 * SpotLightZoomPoint objects for a zoom point and the four corners. Every field has a getter, and
 * all but zoomPoint also have setters. Nothing here links the values, so changing one leaves the
 * others as they were.
 */
package com.nd.pptshell.bean;

/**
 * 聚光灯属性类
 */
public class SpotLightRect {
    private int width;
    private int height;
    private int centerX;
    private int centerY;
    /**
     * All five points are created eagerly, so their getters never return null unless a setter
     * stores null.
     */
    private SpotLightZoomPoint zoomPoint = new SpotLightZoomPoint();
    private SpotLightZoomPoint leftTopPoint = new SpotLightZoomPoint();
    private SpotLightZoomPoint leftBottomPoint = new SpotLightZoomPoint();
    private SpotLightZoomPoint rightTopPoint = new SpotLightZoomPoint();
    private SpotLightZoomPoint rightBottomPoint = new SpotLightZoomPoint();

    /**
     * Kept apart from centerX and centerY; setCenterX and setCenterY do not copy the old value
     * here, so callers must set it themselves.
     */
    private int prevCenterX;
    private int prevCenterY;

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

    /**
     * zoomPoint has no setter, so this returns the same instance for the object's whole life.
     */
    public SpotLightZoomPoint getZoomPoint() {
        return zoomPoint;
    }

    public SpotLightZoomPoint getLeftTopPoint() {
        return leftTopPoint;
    }

    public void setLeftTopPoint(SpotLightZoomPoint leftTopPoint) {
        this.leftTopPoint = leftTopPoint;
    }

    public SpotLightZoomPoint getLeftBottomPoint() {
        return leftBottomPoint;
    }

    public void setLeftBottomPoint(SpotLightZoomPoint leftBottomPoint) {
        this.leftBottomPoint = leftBottomPoint;
    }

    public SpotLightZoomPoint getRightTopPoint() {
        return rightTopPoint;
    }

    public void setRightTopPoint(SpotLightZoomPoint rightTopPoint) {
        this.rightTopPoint = rightTopPoint;
    }

    public SpotLightZoomPoint getRightBottomPoint() {
        return rightBottomPoint;
    }

    public void setRightBottomPoint(SpotLightZoomPoint rightBottomPoint) {
        this.rightBottomPoint = rightBottomPoint;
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
}
