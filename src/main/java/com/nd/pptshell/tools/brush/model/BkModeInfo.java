/*
 * Mutable holder for a page's background settings: a flag, width and height values named as
 * percents with no scale fixed here, a count and a list of PointF positions. A new instance has
 * flag 0, zero sizes and count, and a null list, and DrawPage.clearMode uses such an instance as
 * its reset state.
 */
package com.nd.pptshell.tools.brush.model;

import android.graphics.PointF;

import java.util.List;

public class BkModeInfo {
    private int mFlag = 0;
    private float mWidthPercent;
    private float mHeightPercent;

    /**
     * Set separately from mList, so it need not equal the list's size.
     */
    private int mCount;
    private List<PointF> mList;

    public BkModeInfo() {
    }

    public void setFlag(int flag) {
        mFlag = flag;
    }

    public int getFlag() {
        return mFlag;
    }

    public void setWidthPercent(float widthPercent) {
        mWidthPercent = widthPercent;
    }

    public float getWidthPercent() {
        return mWidthPercent;
    }

    public void setHeightPercent(float heightPercent) {
        mHeightPercent = heightPercent;
    }

    public float getHeightPercent() {
        return mHeightPercent;
    }

    public void setCount(int count) {
        mCount = count;
    }

    public int getCount() {
        return mCount;
    }

    public void setList(List<PointF> list) {
        mList = list;
    }

    public List<PointF> getList() {
        return mList;
    }
}
