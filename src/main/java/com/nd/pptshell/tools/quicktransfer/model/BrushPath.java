/*
 * Path that counts moveTo and lineTo calls in size and keeps the latest moveTo point, which
 * getFirstPoint returns as a copy and so needs a moveTo first.
 */
package com.nd.pptshell.tools.quicktransfer.model;

import android.graphics.Path;
import android.graphics.PointF;

/**
 * 组成画笔的path的类
 */
public class BrushPath extends Path {
    public int size = 0;
    private PointF firstPoint;

    @Override
    public void moveTo(float x, float y) {
        super.moveTo(x, y);
        firstPoint = new PointF(x, y);
        size++;
    }

    @Override
    public void lineTo(float x, float y) {
        super.lineTo(x, y);
        size++;
    }

    public int getSize() {
        return size;
    }

    public PointF getFirstPoint() {
        return new PointF(firstPoint.x, firstPoint.y);
    }
}
