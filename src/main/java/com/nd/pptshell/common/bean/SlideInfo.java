/*
 * Mutable per-slide record: the index, two image paths, a pair of pixel dimensions, an int remark,
 * and a scale and centre point. It has only getters and setters.
 */
package com.nd.pptshell.common.bean;

import android.graphics.PointF;

import com.nd.sdp.imapp.fix.Hack;

public class SlideInfo {

    private int index;
    private String thumbPath;
    /**
     * Kept apart from thumbPath, so a slide can carry a thumbnail path and a larger image path at
     * once; either may be null if never set.
     */
    private String highDesityImagePath;

    /**
     * Both dimensions start at 0, so code dividing by them before they are set would divide by
     * zero.
     */
    private int pcWidth;
    private int pcHeight;

    private int remark;
    /**
     * Defaults to 0.0f until set, so anything multiplied by it before setScale is called becomes
     * zero.
     */
    private float scale;
    private PointF center;

    public SlideInfo() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public String getHighDesityImagePath() {
        return highDesityImagePath;
    }

    public void setHighDesityImagePath(String highDesityImagePath) {
        this.highDesityImagePath = highDesityImagePath;
    }

    public int getPcWidth() {
        return pcWidth;
    }

    public void setPcWidth(int pcWidth) {
        this.pcWidth = pcWidth;
    }

    public int getPcHeight() {
        return pcHeight;
    }

    public void setPcHeight(int pcHeight) {
        this.pcHeight = pcHeight;
    }

    public int getRemark() {
        return remark;
    }

    public void setRemark(int remark) {
        this.remark = remark;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    /**
     * Returns the stored PointF itself, so changing the returned point changes this slide's centre
     * too.
     */
    public PointF getCenter() {
        return center;
    }

    /**
     * Stores the given reference without copying it; passing null clears the centre.
     */
    public void setCenter(PointF center) {
        this.center = center;
    }


}
