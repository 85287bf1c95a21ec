/*
 * One stroke of a drawing page, either a brush line or an eraser trail. The constructor picks
 * which Paint to build from the mode. Each point passed to addPoint is recorded in a list and also
 * smoothed into a quadratic Path. intersect tests the recorded points against an eraser's points
 * through EraserUtils, and compareTo orders strokes by the id that DrawPage assigns.
 */
package com.nd.pptshell.brush.model;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.nd.pptshell.brush.other.EraserUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

public class CurvePath implements Comparable {

    /**
     * Assigned by DrawPage.addCurve and 0 until then; compareTo orders by it.
     */
    private int mId;

    /**
     * Stays null when the constructor mode is neither MODE_BRUSH nor MODE_ERASER.
     */
    private DrawMode mode;
    private int mColor;
    private Path mPath;
    private Paint drawingPaint;
    private Paint eraserPaint;
    private float mWidth;
    private List<Point> mPointList = new ArrayList<>();

    /**
     * The last added point; it serves as the control point of the next quadratic segment.
     */
    private int mPreX;
    private int mPreY;

    /**
     * Starts as a new Point at the origin and is replaced by the first recorded point once
     * addStartPoint finds one.
     */
    private Point startPoint = new Point();

    public CurvePath(DrawMode mode, int color, float width) {

        // Only the paint that matches the mode is created, so the other paint field stays null.
        // Color and width are stored whatever the mode.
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
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private void initDrawingPaint(int color, float width) {
        drawingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        drawingPaint.setStyle(Paint.Style.STROKE);

        drawingPaint.setAntiAlias(true); // 抗锯齿
        drawingPaint.setDither(true);
        drawingPaint.setStrokeJoin(Paint.Join.ROUND); // 线条处理方式
        drawingPaint.setStrokeCap(Paint.Cap.ROUND); // 线条头部形状

        drawingPaint.setColor(color);
        drawingPaint.setStrokeWidth(width);
    }

    private void initEraserPaint(int eraserColor, float eraserWidth) {
        eraserPaint = new Paint();
        eraserPaint.setColor(eraserColor);
        eraserPaint.setStrokeWidth(eraserWidth);
        // DST_OUT keeps the destination only where this stroke is transparent, so the eraser
        // removes existing pixels instead of painting color.
        eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        eraserPaint.setAntiAlias(true); // 抗锯齿
        eraserPaint.setDither(true);
        eraserPaint.setStyle(Paint.Style.STROKE);
        eraserPaint.setStrokeJoin(Paint.Join.ROUND); // 线条处理方式
        eraserPaint.setStrokeCap(Paint.Cap.ROUND); // 线条头部形状
    }

    /**
     * Returns 0 for eraser curves, because they have no drawing paint; getEraserWidth likewise
     * returns 0 for brush curves.
     */
    public float getDrawingWidth() {
        return drawingPaint == null ? 0 : drawingPaint.getStrokeWidth();
    }

    public void setDrawingWidth(float width) {
        if (drawingPaint != null) {
            drawingPaint.setStrokeWidth(width);
        }
    }

    public float getEraserWidth() {
        return eraserPaint == null ? 0 : eraserPaint.getStrokeWidth();
    }

    public void setEraserWidth(float width) {
        if (eraserPaint != null) {
            eraserPaint.setStrokeWidth(width);
        }
    }

    public DrawMode getDrawingMode() {
        return mode;
    }

    /**
     * Returns null for any mode other than brush or eraser.
     */
    public Paint getPaint() {
        if (mode == DrawMode.MODE_BRUSH) {
            return drawingPaint;
        } else if (mode == DrawMode.MODE_ERASER) {
            return eraserPaint;
        }
        return null;
    }

    /**
     * Reports the width given at construction; setDrawingWidth and setEraserWidth change only the
     * paint, not this value.
     */
    public float getWidth() {
        return mWidth;
    }

    public int getColor() {
        return mColor;
    }

    /**
     * Returns the live list, so a caller that modifies it also changes what intersect tests.
     */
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
        return this.startPoint;
    }

    /**
     * Clears only the Path. The point list and previous point remain, so the next addPoint
     * continues with quadTo rather than moveTo.
     */
    public void resetPath() {
        mPath.reset();
    }

    /**
     * The first point starts the path. Each later point adds a curve controlled by the previous
     * point and ending at the midpoint. For example, a previous point of (10,20) and a current
     * point of (15,25) give control (10,20) and end (12,22).
     */
    public void addPoint(int curX, int curY) {
        if (mPointList.size() <= 0) {
            mPath.moveTo(curX, curY);
        } else {
            // Integer division truncates the midpoint toward zero before the curve is added.
            mPath.quadTo(mPreX, mPreY, (mPreX + curX) / 2, (mPreY + curY) / 2);
        }

        mPointList.add(new Point(curX, curY));

        mPreX = curX;
        mPreY = curY;
    }

    /**
     * Points startPoint at the first recorded Point object itself, not at a copy; does nothing
     * while the list is empty.
     */
    public void addStartPoint() {
        if (mPointList != null && mPointList.size() > 0) {
            startPoint = mPointList.get(0);
        }
    }

    public boolean intersect(List<Point> eraserPointList) {
        return EraserUtils.intersect(mPointList, eraserPointList);
    }

    /**
     * Orders by ascending id; an argument that is not a CurvePath throws ClassCastException.
     */
    @Override
    public int compareTo(Object another) {
        CurvePath cur = (CurvePath) another;
        return this.getId() - cur.getId();
    }


}
