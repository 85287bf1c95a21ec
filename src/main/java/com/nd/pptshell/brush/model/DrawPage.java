/*
 * Curves of one page, with ids handed out in sequence and eraser curves tracked in a second list
 * so eraser strokes can be undone on their own. Curves enter through addCurve and grow through
 * appendPoint, which finds them by id with a linear scan. intersect reports which curves an eraser
 * path touches. clear resets the ids, while the background mode info is managed separately.
 */
package com.nd.pptshell.brush.model;

import android.graphics.Point;

import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

public class DrawPage {

    /**
     * The next id to hand out; it starts at 0 and only grows until clear resets it.
     */
    private int mLastId;
    private List<CurvePath> curvePathList;
    /**
     * Eraser curves in insertion order, each also present in curvePathList; used for eraser undo.
     */
    private List<CurvePath> eraserCurvePathList;
    private BkModeInfo mMode = new BkModeInfo();

    public DrawPage() {
        mLastId = 0;
        curvePathList = new ArrayList<>();
        eraserCurvePathList = new ArrayList<>();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Returns the new id, or -1 for a null curve. For example, three adds on a fresh page get ids
     * 0, 1 and 2.
     */
    public int addCurve(CurvePath curve) {
        if (curve == null) {
            return -1;
        }

        try {
            int newId = mLastId++;
            curve.setId(newId);
            curvePathList.add(curve);
            if (curve.getDrawingMode() == DrawMode.MODE_ERASER) {
                eraserCurvePathList.add(curve);
            }

            return newId;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return -1;
    }

    public int addCurve(DrawMode mode, int color, int width) {

        CurvePath curve = new CurvePath(mode, color, width);

        return addCurve(curve);
    }

    /**
     * Unknown ids are silently ignored. addStartPoint runs after every point, so startPoint
     * becomes the first point as soon as one exists.
     */
    public void appendPoint(int x, int y, int nCurveId) {
        CurvePath curve = getCurve(nCurveId);

        if (curve != null) {
            curve.addPoint(x, y);
            curve.addStartPoint();
        }
    }

    /**
     * The casts truncate toward zero, so (12.9, -3.7) becomes (12, -3).
     */
    public void appendPoint(BrushPointF point) {
        appendPoint((int) point.x, (int) point.y, point.curveId);
    }

    /**
     * An unknown id yields a null curve, and removing null from both lists leaves them unchanged.
     */
    public void removeCurve(int curveId) {
        CurvePath curve = getCurve(curveId);
        curvePathList.remove(curve);
        eraserCurvePathList.remove(curve);
    }

    /**
     * 删除一个橡皮操作
     */
    public int removeEraserCurve() {
        // Undoes the latest eraser curve by dropping it from both lists. Returns how many eraser
        // curves remain, or -1 when there are none.
        if (eraserCurvePathList != null && eraserCurvePathList.size() > 0) {
            if (curvePathList != null && curvePathList.size() > 0) {
                CurvePath cur = eraserCurvePathList.get(eraserCurvePathList.size() - 1);
                curvePathList.remove(cur);
            }

            eraserCurvePathList.remove(eraserCurvePathList.size() - 1);

            return eraserCurvePathList.size();
        }
        return -1;
    }

    public boolean isEraserUndoable() {
        return eraserCurvePathList != null && eraserCurvePathList.size() > 0;
    }

    /**
     * 清空橡皮操作
     */
    public void clearEraserPaths() {
        // Forgets only the eraser history; the eraser curves themselves stay in curvePathList.
        eraserCurvePathList.clear();
    }

    /**
     * Scans in insertion order and returns the first curve whose id matches, or null if none does.
     */
    public CurvePath getCurve(int curveId) {

        for (CurvePath curve : curvePathList) {

            if (curve.getId() == curveId) {
                return curve;
            }
        }

        return null;
    }

    public List<CurvePath> getAllCurves() {
        return curvePathList;
    }

    /**
     * A null list is replaced by an empty one, so curvePathList is never null afterwards;
     * eraserCurvePathList and mLastId are left unchanged.
     */
    public void setCurvePathList(List<CurvePath> list) {
        curvePathList = list;

        if (list == null) {
            curvePathList = new ArrayList<>();
        }
    }

    /**
     * Returns null, not an empty list, when the page has no curves. Otherwise it returns the ids
     * of every curve, eraser curves included, whose points EraserUtils reports as intersecting.
     */
    public List<Integer> intersect(List<Point> pointList) {

        if (curvePathList.size() == 0) {
            return null;
        }

        List<Integer> result = new ArrayList<>();

        for (CurvePath curve : curvePathList) {
            if (curve.intersect(pointList)) {
                result.add(curve.getId());
            }
        }

        return result;

    }

    /**
     * Resets ids so the next curve gets id 0 again; the background mode is left untouched.
     */
    public void clear() {
        curvePathList.clear();
        eraserCurvePathList.clear();
        mLastId = 0;
    }

    /**
     * Replaces the object instead of changing it, so a BkModeInfo obtained earlier through getMode
     * keeps its old values.
     */
    public void clearMode() {
        mMode = new BkModeInfo();
    }

    public void setMode(BkModeInfo mode) {
        mMode = mode;
    }

    public BkModeInfo getMode() {
        return mMode;
    }
}
