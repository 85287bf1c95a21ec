package com.nd.pptshell.common.util;

import android.graphics.RectF;

/**
 * Moves a rectangle between RectF and an x,y point array {left, top, right, bottom}, the form
 * Matrix.mapPoints works on.
 */
public class CoordinateUtil {

    public static void setArray(float[] points, RectF rect) {
        points[0] = rect.left;
        points[1] = rect.top;
        points[2] = rect.right;
        points[3] = rect.bottom;
    }

    /** The rectangle spanned by the two points, whichever corners they are after mapping. */
    public static void setRect(RectF rect, float[] points) {
        setRect(rect, points[0], points[1], points[2], points[3]);
    }

    public static void setRect(RectF rect, float x1, float y1, float x2, float y2) {
        rect.set(Math.min(x1, x2), Math.min(y1, y2), Math.max(x1, x2), Math.max(y1, y2));
    }
}
