/*
 * Drawing modes with integer values 0 to 4 in declaration order; CurvePath builds a paint only for
 * MODE_BRUSH and MODE_ERASER.
 */
package com.nd.pptshell.brush.model;

import com.nd.sdp.imapp.fix.Hack;

public enum DrawMode {
    /**
     * 默认模式
     */
    MODE_DEFAULT(0),

    /**
     * 激光笔模式
     */
    MODE_LASER_POINTER(1),
    /**
     * 画笔模式
     */
    MODE_BRUSH(2),
    /**
     * 橡皮模式
     */
    MODE_ERASER(3),

    /**
     * 最大值
     */
    MODE_MAX(4);

    private int mValue;

    DrawMode(int mode) {
        this.mValue = mode;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public int getValue() {
        return mValue;
    }

}
