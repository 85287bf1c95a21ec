/*
 * Mutable point with float coordinates, tagged by the id of the curve it belongs to.
 * DrawPage.appendPoint truncates the floats to ints and routes the point to that curve.
 */
package com.nd.pptshell.brush.model;

import com.nd.sdp.imapp.fix.Hack;

public class BrushPointF {
    private static final String TAG = BrushPointF.class.getSimpleName();
    public float x, y;
    public int curveId;

    public BrushPointF() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public BrushPointF(float x, float y, int curveId) {
        this.x = x;
        this.y = y;
        this.curveId = curveId;
    }

    /**
     * Equal only when x, y and curveId all match exactly; any argument that is not a BrushPointF
     * falls back to identity comparison.
     */
    @Override
    public boolean equals(Object o) {
        if(o instanceof BrushPointF) {
            BrushPointF inObj = (BrushPointF) o;
            return x == inObj.x && y == inObj.y && curveId == inObj.curveId;
        }
        return super.equals(o);
    }

    /**
     * Overwrites all three fields from the given point; a null argument throws
     * NullPointerException.
     */
    public void copyFrom(BrushPointF point) {
        x = point.x;
        y = point.y;
        curveId = point.curveId;
    }
}
