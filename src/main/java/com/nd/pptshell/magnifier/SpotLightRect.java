/*
 * Plain state holder for the highlighted zoom area: the view's width and height, the current and
 * previous centre, a zoom point and four corner points. It has no logic of its own; callers set
 * and read every value. The zoom point can only be changed in place through the object
 * getZoomPoint returns, while each corner point can be replaced with a new object.
 */
package com.nd.pptshell.magnifier;

import com.nd.pptshell.bean.SpotLightZoomPoint;

/**
 * 放大效果高亮区域
 *
 */
public class SpotLightRect {

    /**
     * 控件的宽
     */
    private int width;
    /**
     * 控件的高
     */
    private int height;
    /**
     * 中心点X
     */
    private int centerX;
    /**
     * 中心点Y
     */
    private int centerY;
    /**
     * Created once and never reassigned, since it has no setter; callers edit the returned
     * instance.
     */
    private SpotLightZoomPoint zoomPoint = new SpotLightZoomPoint();
    /**
     * 左上角坐标
     */
    private SpotLightZoomPoint leftTopPoint = new SpotLightZoomPoint();
    /**
     * 左下角坐标
     */
    private SpotLightZoomPoint leftBottomPoint = new SpotLightZoomPoint();
    /**
     * 右上角坐标
     */
    private SpotLightZoomPoint rightTopPoint = new SpotLightZoomPoint();
    /**
     * 右下角坐标
     */
    private SpotLightZoomPoint rightBottomPoint = new SpotLightZoomPoint();
    /**
     * Nothing here copies centerX or centerY into the previous centre, so keeping it current is up
     * to the caller.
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
     * Returns the live instance, so changes the caller makes alter this rect directly.
     */
    public SpotLightZoomPoint getZoomPoint() {
        return zoomPoint;
    }

    public SpotLightZoomPoint getLeftTopPoint() {
        return leftTopPoint;
    }

    /**
     * Stores the reference itself, so the caller and this rect share the same point object
     * afterwards.
     */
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
