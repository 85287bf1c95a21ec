/*
 * Lists the magic pen effects with codes 0 to 3, a short label and a longer description;
 * getTypeByCode maps a code back to its constant.
 */
package com.nd.pptshell.toolsetting.type;

import com.nd.sdp.imapp.fix.Hack;

/**
 * MagicPen 类型枚举
 */
public enum MagicType {

    RED(0,"红色","粒子(红)"),
    GREEN(1,"绿色","粒子(绿)"),
    YELLOW(2,"黄色","粒子(黄)"),
    SMILE(3,"笑脸","笑脸");




    int code;
    String value;
    String desc;
    MagicType(int code, String value,String desc) {
        this.code = code;
        this.value = value;
        this.desc = desc;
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

    public String getDesc(){
        return desc;
    }

    /**
     * Returns null for codes outside 0 to 3. These codes overlap ColorType codes (0 is both RED
     * here and COLOR_RED there), so a code has meaning only together with its enum.
     */
    public static MagicType getTypeByCode(int code) {
        for(MagicType temp:values()) {
            if (temp.getCode() == code) {
                return temp;
            }
        }
        return null;
    }

}
