/*
 * Keeps the curves of one drawing page together with its background BkModeInfo. Each added curve
 * takes the next id from a counter that starts at 0 and goes into curvePathList. Eraser curves are
 * also kept in eraserCurvePathList, so the latest one can be taken back. Points are appended by
 * curve id through a linear lookup. clear empties both lists and resets the counter, so ids
 * restart at 0.
 */
package com.nd.pptshell.tools.brush.model;

import android.graphics.Point;

import java.util.ArrayList;
import java.util.List;

public class DrawPage {

    private BkModeInfo mMode;
    /**
     * Only grows on add; removals do not lower it, so ids stay distinct until clear.
     */
    private int mLastId;
    private List<CurvePath> curvePathList;
    private List<CurvePath> eraserCurvePathList;

    public DrawPage() {
        mMode = new BkModeInfo();
        mLastId = 0;
        curvePathList = new ArrayList<>();
        eraserCurvePathList = new ArrayList<>();
    }

    /**
     * 添加一条曲线
     *
     * @return 曲线的ID，失败返回-1
     */
    public int addCurve(CurvePath curvePath) {
        // A null curve returns -1 and uses no id. On a fresh page the first curve gets 0 and the
        // second gets 1.
        int id = -1;
        try {
            if(null != curvePath) {
                id = mLastId;
                mLastId += 1;
                curvePath.setId(id);
                curvePathList.add(curvePath);

                if(curvePath.getDrawingMode() == DrawMode.MODE_ERASER) {
                    eraserCurvePathList.add(curvePath);
                }
            }

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            id = -1;
        }
        return id;
    }

    /**
     * Builds a CurvePath, widening the int width to float, and registers it as above.
     */
    public int addCurve(DrawMode mode, int color, int width){
        CurvePath curve = new CurvePath(mode, color, width);
        int newId = addCurve(curve);
        return newId;
    }

    /**
     * 根据ID查找到曲线，并追加点坐标
     *
     * @param x
     * @param y
     * @param curveId
     */
    public void appendPoint(int x, int y, int curveId) {
        // 查找ID的方式寻找到曲线
        CurvePath paintPath = getCurve(curveId);
        // Unknown ids are ignored. addStartPoint runs after each append and sets startPoint to the
        // curve's first point.
        if (null != paintPath) {
            paintPath.addPoint(x, y);
            paintPath.addStartPoint();
        }
    }

    public void appendPoint(BrushPointF point) {
        // Coordinates are cast to int, truncating toward zero: (3.9, -2.7) becomes (3, -2).
        appendPoint((int)point.x, (int)point.y, point.curveId);
    }

    /**
     * 删除ID固定的曲线
     *
     * @param curveId
     */
    public void removeCurve(int curveId) {
        // The curve is removed from both lists. An unknown id finds no curve, so nothing is
        // removed.
        CurvePath curve = getCurve(curveId);
        curvePathList.remove(curve);
        eraserCurvePathList.remove(curve);
    }

    /**
     *删除最后一次添加的橡皮曲线
     */
    public int removeEraserCurve(){
        // Takes the most recently added eraser curve out of both lists and returns 1, or returns
        // -1 when there is none. CurvePath does not override equals, so curvePathList.remove drops
        // that exact object.
        if(eraserCurvePathList != null && eraserCurvePathList.size()>0){
            if(curvePathList!=null && curvePathList.size()>0){
                CurvePath cur = eraserCurvePathList.get(eraserCurvePathList.size() - 1);
                curvePathList.remove(cur);
            }
            eraserCurvePathList.remove(eraserCurvePathList.size()-1);
            return 1;
        }else{
            return -1;
        }
    }

    /**
     * 根据曲线id获得曲线对象
     *
     * @param curveId
     * @return 如果找到有效曲线就返回，否则返回空
     */
    public CurvePath getCurve(int curveId) {
        // Returns the first curve whose id matches, or null.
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
     * Replaces only the main list; eraserCurvePathList and mLastId are left as they are, so later
     * ids continue from the counter. Null becomes a new empty list.
     */
    public void setCurvePathList(List<CurvePath> curvePathsList) {
        if(curvePathsList == null) {
            this.curvePathList = new ArrayList<>();
        } else {
            this.curvePathList = curvePathsList;
        }
    }

    /**
     * Returns null rather than an empty list when the page has no curves. Otherwise it returns the
     * ids of every curve, eraser curves included, that EraserUtils reports as crossing the given
     * points, and that list may be empty.
     */
    public List<Integer> intersect(List<Point> eraseList) {
        List<Integer> intersectList = null;
        if (curvePathList.size() == 0) {
            //当前页面没有画线，就不用判断是否相交了
            intersectList = null;
        } else {
            intersectList = new ArrayList<>();
            for (CurvePath curvePath : curvePathList) {
                if (curvePath.intersect(eraseList)) {
                    intersectList.add(curvePath.getId());
                }
            }
        }
        return intersectList;
    }

    /**
     * The background mode is kept; clearMode resets it separately.
     */
    public void clear() {
        curvePathList.clear();
        eraserCurvePathList.clear();
        mLastId = 0;
    }

    public void clearMode(){
        mMode = new BkModeInfo();
    }

    public void setMode(BkModeInfo pMode){
        this.mMode = pMode;
    }

    public BkModeInfo getMode(){
        return mMode;
    }
}
