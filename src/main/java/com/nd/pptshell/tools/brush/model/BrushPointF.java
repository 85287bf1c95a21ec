/*
 * A point with float coordinates and the id of the curve it belongs to. Equality compares x, y and
 * curveId exactly, and copyFrom overwrites all three fields from another point.
 */
package com.nd.pptshell.tools.brush.model;

public class BrushPointF {
    public float x;
    public float y;

    // 坐标点所属的曲线的ID
    public int curveId;

    private static final String TAG = BrushPointF.class.getSimpleName();

    public BrushPointF() {
    }

    public BrushPointF(float x, float y, int curveId) {
        this.x = x;
        this.y = y;
        this.curveId = curveId;
    }

    public boolean equals(Object object) {
        if (object instanceof BrushPointF) {
            BrushPointF point = (BrushPointF) object;
            // Exact float comparison, so 1.0f and 1.0000001f count as different points.
            return x == point.x && y == point.y && curveId == point.curveId;
        } else {
            // Object identity here is false for null and for any other type, since this object is
            // a BrushPointF and the argument is not.
            return super.equals(object);
        }
    }

    public void copyFrom(BrushPointF point) {
        x = point.x;
        y = point.y;
        curveId = point.curveId;
    }
}
