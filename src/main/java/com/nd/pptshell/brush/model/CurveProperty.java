/*
 * Current brush color and width, starting from the defaults and shared through a lazily created
 * singleton. Because the constructor is public, separate instances with their own values can also
 * exist.
 */
package com.nd.pptshell.brush.model;

import com.nd.sdp.imapp.fix.Hack;

public class CurveProperty {

    public static final int BRUSH_COLOR_DEFAULT = 0xFFFF3E3E;
    public static final int BRUSH_WIDTH_DEFAULT = 5;

    /**
     * 单例模式
     */
    private static class SingletonHolder {
        /**
         * Built the first time getInstance touches this holder class.
         */
        public static CurveProperty INSTANCE = new CurveProperty();

        private SingletonHolder() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    public static CurveProperty getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public CurveProperty() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private int mColor = BRUSH_COLOR_DEFAULT;
    private int mWidth = BRUSH_WIDTH_DEFAULT;

    public int getColor() {
        return mColor;
    }

    public void setColor(int color) {
        mColor = color;
    }

    public int getWidth() {
        return mWidth;
    }

    public void setWidth(int width) {
        mWidth = width;
    }
}
