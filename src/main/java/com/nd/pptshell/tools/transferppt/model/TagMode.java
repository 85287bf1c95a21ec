/*
 * Same three modes and int codes as PptMode: NORMAL 0, DELETE 1, OTHER 4.
 */
package com.nd.pptshell.tools.transferppt.model;

public enum TagMode {
    NORMAL(0),// 初始状态
    DELETE(1),// 删除状态
    OTHER(4);

    private int mValue;
    TagMode(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }
}
