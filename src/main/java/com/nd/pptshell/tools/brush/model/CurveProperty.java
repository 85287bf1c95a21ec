/*
 * Holds the current brush color and width. A shared instance is created through the holder on the
 * first getInstance call, but the public constructor also allows separate instances with their own
 * values.
 */
package com.nd.pptshell.tools.brush.model;

public class CurveProperty {
    private static class SingletonHolder {
        public static CurveProperty INSTANCE = new CurveProperty();
    }

    public static CurveProperty getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public CurveProperty() {

    }

    /**
     * These fields start from the default constants declared below.
     */
    private int mColor = BRUSH_COLOR_DEFAULT;
    private int mWidth = BRUSH_WIDTH_DEFAULT;

    public static final int BRUSH_COLOR_DEFAULT = -1427644;
    public static final int BRUSH_WIDTH_DEFAULT = 5;

    public int getColor() {
        return mColor;
    }

    public void setColor(int mColor) {
        this.mColor = mColor;
    }

    public int getWidth() {
        return mWidth;
    }

    public void setWidth(int mWidth) {
        this.mWidth = mWidth;
    }
}
