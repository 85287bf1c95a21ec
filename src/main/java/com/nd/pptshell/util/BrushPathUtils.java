/*
 * Builds one embossed brush stroke. addPoint records each touch point and extends a Path with
 * quadratic curves, while the Paint is set up once in the constructor. The same point list feeds
 * the eraser hit tests, which delegate to EraserUtils.
 */
package com.nd.pptshell.util;

import com.nd.pptshell.brush.other.EraserUtils;

import android.graphics.EmbossMaskFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;

import java.util.ArrayList;
import java.util.List;

public class BrushPathUtils {

    private int nPreX;
    private int nPreY;

    private List<Point> mPointList = new ArrayList<Point>();
    private Paint mPaint;
    private Path mPath;

    public BrushPathUtils(int nColor, float fWidth) {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.STROKE);
        // Light comes from direction (1,1,1) with ambient 0.4, specular 6 and blur radius 3.5,
        // giving the stroke a raised look.
        EmbossMaskFilter emboss = new EmbossMaskFilter(new float[]{1, 1, 1}, 0.4f, 6, 3.5f);
        mPaint.setMaskFilter(emboss);
        mPaint.setColor(nColor);
        mPaint.setStrokeWidth(fWidth);
        mPath = new Path();
    }

    /**
     * The first point only moves the pen. Each later point draws a curve controlled by the
     * previous point and ending at the integer midpoint between the two points, e.g. (0,0) then
     * (10,20) adds a curve to (5,10).
     */
    public void addPoint(int nCurX, int nCurY) {
        if (mPointList.size() <= 0) {
            mPath.moveTo(nCurX, nCurY);
        } else {
            mPath.quadTo(nPreX, nPreY, (nPreX + nCurX)/2, (nPreY + nCurY)/2);
        }
        mPointList.add(new Point(nCurX, nCurY));
        nPreX = nCurX;
        nPreY = nCurY;
    }

    /**
     * Returns the live list rather than a copy, so changes made by callers affect later hit tests.
     */
    public List<Point> getPointList() {
        return mPointList;
    }

    public Path getPath() {
        return mPath;
    }

    public Paint getPaint() {
        return mPaint;
    }

    /**
     * nWidth is not used here; the eraser segment is tested against the whole point list by
     * EraserUtils.
     */
    public boolean isInside(int fLastX, int fLastY, int fCurX, int fCurY, int nWidth) {
        return EraserUtils.intersect(mPointList, fLastX, fLastY, fCurX, fCurY);
    }

    /**
     * Tests the eraser segment, shifted left and right on x by half the width, against each
     * consecutive pair of stroke points. For width 10 the offsets are ±5. Strokes with fewer than
     * two points never match.
     */
    public boolean isInside1(int fLastX, int fLastY, int fCurX, int fCurY, int nWidth) {
        int fScope = nWidth / 2;
        int nSize = mPointList.size();
        if (nSize >= 2) {
            Point prePoint = mPointList.get(0);
            for (int nIndex = 1; nIndex < nSize; nIndex++) {
                Point curPoint = mPointList.get(nIndex);
                if(EraserUtils.intersect(fLastX - fScope, fLastY, fCurX - fScope, fCurY,
                        prePoint.x, prePoint.y, curPoint.x, curPoint.y)) {
                    return true;
                }

                if(EraserUtils.intersect(fLastX + fScope, fLastY, fCurX + fScope, fCurY,
                        prePoint.x, prePoint.y, curPoint.x, curPoint.y)) {
                    return true;
                }
                prePoint = curPoint;
            }
        }

        return false;
    }

}
