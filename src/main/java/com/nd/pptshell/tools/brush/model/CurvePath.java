/*
 * One stroke: the raw integer points it was given, a smoothed Android Path built from them, and a
 * Paint picked by draw mode. Only MODE_BRUSH and MODE_ERASER set up a paint. The eraser paint uses
 * DST_OUT, so drawing with it removes existing pixels on the destination. DrawPage assigns the id
 * used for lookup and ordering, and intersect passes this curve's points to EraserUtils.
 */
package com.nd.pptshell.tools.brush.model;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.nd.pptshell.brush.other.EraserUtils;

import java.util.ArrayList;
import java.util.List;

public class CurvePath implements Comparable {
    private int mColor;
    private float mWidth;
    private Path mPath;

    private Paint drawingPaint;// 画笔
    private Paint eraserPaint;// 橡皮

    /**
     * The unsmoothed points, used for intersection tests. mPath holds the smoothed shape.
     */
    private List<Point> mPointList = new ArrayList<>();
    /**
     * Stays at (0,0) until addStartPoint runs with at least one recorded point.
     */
    private Point startPoint = new Point();

    private DrawMode mode;

    private int mPreX;
    private int mPreY;
    private int mId;

    /**
     * For any other mode no paint is created and mode stays null, so getDrawingMode and getPaint
     * return null. Color and width are stored in every case.
     */
    public CurvePath(DrawMode mode, int color, float width) {
        if (mode == DrawMode.MODE_BRUSH) {
            this.mode = mode;
            initDrawingPaint(color, width);
        } else if (mode == DrawMode.MODE_ERASER) {
            this.mode = mode;
            initEraserPaint(color, width);
        }

        mColor = color;
        mWidth = width;
        mPath = new Path();
    }

    private void initDrawingPaint(int color, float width) {
        drawingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        drawingPaint.setStyle(Paint.Style.STROKE);
        drawingPaint.setAntiAlias(true);
        drawingPaint.setDither(true);
        // Round joins and caps keep wide strokes from showing sharp corners at bends and ends.
        drawingPaint.setStrokeJoin(Paint.Join.ROUND);
        drawingPaint.setStrokeCap(Paint.Cap.ROUND);
        drawingPaint.setColor(color);
        drawingPaint.setStrokeWidth(width);
    }

    private void initEraserPaint(int color, float eraserWidth) {
        eraserPaint = new Paint();
        eraserPaint.setColor(color);
        eraserPaint.setStrokeWidth(eraserWidth);
        // With DST_OUT the result is the destination scaled by one minus the source alpha. The
        // paint's alpha, not its hue, sets how much is erased.
        eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        eraserPaint.setAntiAlias(true);
        eraserPaint.setDither(true);

        eraserPaint.setStyle(Paint.Style.STROKE);
        eraserPaint.setStrokeJoin(Paint.Join.ROUND);
        eraserPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public DrawMode getDrawingMode() {
        return mode;
    }

    public Paint getPaint() {
        if (mode == DrawMode.MODE_BRUSH) {
            return drawingPaint;
        } else if (mode == DrawMode.MODE_ERASER) {
            return eraserPaint;
        }
        return null;
    }

    public float getWidth() {
        return mWidth;
    }

    public int getColor() {
        return mColor;
    }

    public List<Point> getPointList() {
        return mPointList;
    }

    public Path getPath() {
        return mPath;
    }

    public void setId(int nId) {
        mId = nId;
    }

    public int getId() {
        return mId;
    }

    public Point getStartPoint() {
        return startPoint;
    }

    /**
     * The first point only moves the pen. Each later point adds a quadratic segment with the
     * previous point as control and the midpoint between the previous and current points as end,
     * so the path passes through midpoints, not through the points themselves. Example: after
     * (0,0), adding (10,20) calls quadTo(0,0,5,10). Midpoints use integer division, so (3+4)/2
     * gives 3.
     */
    public void addPoint(int curX, int curY) {
        if (mPointList.size() <= 0) {
            mPath.moveTo(curX, curY);
        } else {
            mPath.quadTo(mPreX, mPreY, (mPreX + curX) / 2, (mPreY + curY) / 2);
        }
        mPointList.add(new Point(curX, curY));

        mPreX = curX;
        mPreY = curY;
    }

    /**
     * Points startPoint at the first recorded Point object. With no points it leaves startPoint
     * unchanged.
     */
    public void addStartPoint() {
        if (null != mPointList && mPointList.size() > 0) {
            startPoint = mPointList.get(0);
        }
    }

    public boolean intersect(List<Point> pointList) {
        return EraserUtils.intersect(mPointList, pointList);
    }

    @Override
    public int compareTo(Object another) {
        // Orders by ascending id and throws ClassCastException for anything that is not a
        // CurvePath.
        CurvePath cur = (CurvePath) another;
        return getId() - cur.getId();
    }
}
