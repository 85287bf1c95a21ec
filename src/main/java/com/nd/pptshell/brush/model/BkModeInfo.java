/*
 * Mutable holder for a page's background mode: width and height percentages, a count, a point list
 * and an integer flag, read and written through plain accessors. DrawPage owns one instance and
 * replaces it in clearMode.
 */
package com.nd.pptshell.brush.model;

import android.graphics.PointF;

import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class BkModeInfo {
    private float mWidthPercent; // 宽的百分比
    private float mHeightPercent; // 高的百分比
    private int mCount;
    /**
     * Stays null until setList is called; getList hands back the same reference that was passed
     * in.
     */
    private List<PointF> mList;
    /**
     * Starts at 0 and changes only through setFlag.
     */
    private int mFlag = 0;

    public BkModeInfo() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void setFlag(int flag) {
        mFlag = flag;
    }

    public int getFlag() {
        return mFlag;
    }

    public void setWidthPercent(float percent) {
        mWidthPercent = percent;
    }

    public float getWidthPercent() {
        return mWidthPercent;
    }

    public void setHeightPercent(float percent) {
        mHeightPercent = percent;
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
