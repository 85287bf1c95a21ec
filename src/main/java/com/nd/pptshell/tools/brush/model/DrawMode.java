/*
 * Lists the drawing modes with codes 0 through 6, returned by getValue. MODE_MAX holds the highest
 * code.
 */
package com.nd.pptshell.tools.brush.model;

public enum DrawMode {

    MODE_DEFAULT(0),
    MODE_LASER_POINTER(1),// 激光笔
    MODE_BRUSH(2),  // 画笔
    MODE_ERASER(3), // 橡皮
    MODE_SPOTLIGHT(4),// 聚光灯
    MODE_RANKING(5),// 排行榜
    MODE_MAX(6);


    private int mValue;

    DrawMode(int mode) {
        this.mValue = mode;
    }

    public int getValue() {

        return mValue;
    }
}
