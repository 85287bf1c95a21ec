/*
 * Plain mutable holder for the inputs of a masked shape: the container, image and background
 * sizes, the mask, background and border drawables, and the PorterDuff mode. It does no drawing or
 * measuring itself. Every field is set through a setter after the public constructor, and read
 * back through the matching getter.
 */
package com.nd.pptshell.common.bean;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

import com.nd.sdp.imapp.fix.Hack;

public class MakeShape {
    /**
     * Set by the public constructor and replaceable later through setContext; nothing here checks
     * it for null.
     */
    private Context context;
    /**
     * 添加View的容器大小
     */
    private Size viewSize;
    /**
     * 本次加入的图片的大小
     */
    private Size imgSize;
    /**
     * 该蒙版背景的大小
     */
    private Size backgroundSize;
    /**
     * 该蒙版的镂空样式
     */
    private Drawable maskDrawable;
    /**
     * 背景Drawable
     */
    private Drawable bgDrawable;
    /**
     * 该背景后面一层的背景图
     */
    private Drawable borderDrawable;
    /**
     * 此蒙版的Drawable的Mode
     */
    private PorterDuff.Mode mode = PorterDuff.Mode.DST_OUT;

    //不可调用
    private MakeShape() {
        // Boolean.FALSE unboxes to false, so the print never runs; the block only keeps a
        // reference to Hack inside the class.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The only constructor open to callers. The sizes and drawables start as null, and mode starts
     * as DST_OUT.
     */
    public MakeShape(Context context) {
        this.context = context;
    }


    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Size getViewSize() {
        return viewSize;
    }

    public void setViewSize(Size viewSize) {
        this.viewSize = viewSize;
    }

    public Size getImgSize() {
        return imgSize;
    }

    public void setImgSize(Size imgSize) {
        this.imgSize = imgSize;
    }

    public Size getBackgroundSize() {
        return backgroundSize;
    }

    /**
     * Each size and drawable setter stores the reference it is given without copying it, so a
     * later change to a Size or Drawable object also shows through this holder.
     */
    public void setBackgroundSize(Size backgroundSize) {
        this.backgroundSize = backgroundSize;
    }

    public Drawable getBorderDrawable() {
        return borderDrawable;
    }

    public void setBorderDrawable(Drawable borderDrawable) {
        this.borderDrawable = borderDrawable;
    }

    public Drawable getMaskDrawable() {
        return maskDrawable;
    }

    public void setMaskDrawable(Drawable maskDrawable) {
        this.maskDrawable = maskDrawable;
    }

    public Drawable getBgDrawable() {
        return bgDrawable;
    }

    public void setBgDrawable(Drawable bgDrawable) {
        this.bgDrawable = bgDrawable;
    }

    public PorterDuff.Mode getMode() {
        return mode;
    }

    /**
     * Takes any value, including null, and replaces the DST_OUT default, so readers of getMode
     * must cope with whatever was stored here.
     */
    public void setMode(PorterDuff.Mode mode) {
        this.mode = mode;
    }
}
