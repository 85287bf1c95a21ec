/*
 * Lists the projection tools, each paired with a fixed integer from 0 to 5 returned by getValue();
 * NONE is posted when the brush closes.
 */
package com.nd.pptshell.tools.screenprojection.global;

import com.nd.sdp.imapp.fix.Hack;

public enum SPToolsEnum {

    // 无
    NONE(0),
    // 指针
    CURSOR_POINTER(1),
    // 画笔
    BRUSH(2),
    // 橡皮擦
    ERASER(3),
    // 放大镜
    MAGNIFY(4),
    // 手写板
    WRITING_PAD(5);

    private int value;

    SPToolsEnum(int value) {
        this.value = value;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public int getValue() {
        return this.value;
    }
}
