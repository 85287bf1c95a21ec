/*
 * Describes one quick-transfer action on a file. An instance is created empty and then filled by a
 * setter; each setter writes the file name or its own data together with the matching action
 * order. A setter writes only its own fields, so if an instance is reused, values from earlier
 * calls stay in place. Readers should therefore use getOrder to choose which getters matter.
 */
package com.nd.pptshell.event;

import android.graphics.PointF;

import com.nd.pptshell.order.PPTShellControlQuickTransferActionOrder;

public class QuickTransferEvent {

    public QuickTransferEvent() {
    }

    /**
     * Here point holds the movement delta, not an absolute position.
     */
    public void setMove(String fileName, PointF deltaMoveXY) {
        this.fileName = fileName;
        this.order = PPTShellControlQuickTransferActionOrder.QUICKTRANSFERTYPE_MOVE;
        this.point = deltaMoveXY;
    }

    public void setRotation(String fileName, PointF point, float rotation) {
        this.rotation = rotation;
        this.fileName = fileName;
        this.order = PPTShellControlQuickTransferActionOrder.QUICKTRANSFERTYPE_ROTATION;
        this.point = point;
    }

    /**
     * Zoom keeps two corners: upper-left in point and lower-right in scalePoint.
     */
    public void setZoom(String fileName, PointF upLeftPoint, PointF downRightPoint) {
        this.fileName = fileName;
        this.order = PPTShellControlQuickTransferActionOrder.QUICKTRANSFERTYPE_ZOOM;
        this.point = upLeftPoint;
        this.scalePoint = downRightPoint;
    }

    public void setDelete(String fileName) {
        this.fileName = fileName;
        this.order = PPTShellControlQuickTransferActionOrder.QUICKTRANSFERTYPE_DELETE;
    }

    public void setReset(String fileName) {
        this.fileName = fileName;
        this.order = PPTShellControlQuickTransferActionOrder.QUICKTRANSFERTYPE_RESET;
    }

    /**
     * Unlike the other setters, this one leaves fileName as it was, which is null on a fresh
     * instance.
     */
    public void setMinMaxParam(int param) {
        this.minMaxParam = param;
        this.order = PPTShellControlQuickTransferActionOrder.QUICKTRANSFERTYPE_MINIMIZE_OPER;
    }

    public void setToSingle(String fileName) {
        this.fileName = fileName;
        this.order = PPTShellControlQuickTransferActionOrder.QUICKTRANSFERTYPE_SINGLE_MODE;
    }

    public void setToSwitch(String fileName) {
        this.fileName = fileName;
        this.order = PPTShellControlQuickTransferActionOrder.QUICKTRANSFERTYPE_SINGLE_SWITCH;
    }

    private String fileName;
    private float rotation;
    private PPTShellControlQuickTransferActionOrder order;
    private PointF point;
    private PointF scalePoint;

    private int minMaxParam;

    /**
     * Changes only the order and leaves every other field as the last setter left it.
     */
    public void setOrder(PPTShellControlQuickTransferActionOrder value) {
        order = value;
    }

    public String getFileName() {
        return fileName;
    }

    public float getRotation() {
        return rotation;
    }

    public PPTShellControlQuickTransferActionOrder getOrder() {
        return order;
    }

    public PointF getPoint() {
        return point;
    }

    public PointF getScalePoint() {
        return scalePoint;
    }

    public int getMinMaxParam() {
        return minMaxParam;
    }
}
