/*
 * Lists the brush sub-modes, each with a code from 0 to 4 and a label; getTypeByCode turns a
 * stored or received code back into its constant.
 */
package com.nd.pptshell.toolsetting.type;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 魔幻画笔的子模式
 */
public enum BrushModeType {

    BrushModeNormal(0,"普通画笔"),
    BrushModeHandWriting(1,"笔锋画笔"),
    BrushModeMagic(2,"魔幻画笔"),
    BrushModelEraser(3,"橡皮擦"),
    BrushModeSmile(4,"笑脸");


    private int code;
    private String value;

    BrushModeType(int code, String value) {
        this.code = code;
        this.value = value;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public int getCode() {
        return code;
    }

    public String getValue() {
        return value;

    }

    /**
     * Scans in declaration order. Codes are unique, so at most one constant can match, and any
     * code outside 0 to 4 yields null.
     */
    public static BrushModeType getTypeByCode(int code) {
        for(BrushModeType temp:values()) {
            if (temp.getCode() == code) {
                return temp;
            }
        }
        return null;
    }

}
