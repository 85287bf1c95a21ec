/*
 * Defines the selectable colours, each with a numeric code, a hex value, a label and a lowercase
 * name. It converts between these keys and a separate palette position. Lookups by code or by hex
 * value return null on a miss, while the position mappings fall back to red.
 */
package com.nd.pptshell.toolsetting.type;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 颜色集合
 */
public enum  ColorType {

    COLOR_RED(0,"#F0552F","红色","red"),
    COLOR_BLUE(1,"#0000FF","蓝色","blue"),
    COLOR_YELLOW(2,"#FFFF00","黄色","yellow"),
    COLOR_GREEN(3,"#00FF00","绿色","green"),
    COLOR_BLACK(4,"#000000","黑色","black"),
    COLOR_WHITE(5,"#FFFFFF","白色","white"),
    COLOR_METEOR(6,"#000001","流星","meteor"),
    COLOR_FLOWER_FIRE(7,"#000002","烟花","flowerfire");

    int code;
    String value;
    String desc;
    String res;

    ColorType(int code, String value,String desc,String res) {
        this.code = code;
        this.value = value;
        this.desc = desc;
        this.res = res;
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

    public String getDesc() {
        return desc;
    }

    public static ColorType getTypeByCode(int code) {
        for(ColorType temp:values()) {
            if (temp.getCode() == code) {
                return temp;
            }
        }
        return null;
    }

    /**
     * Uses value.equals, so the match is case-sensitive: "#F0552F" finds COLOR_RED but "#f0552f"
     * returns null. A null argument also returns null.
     */
    public static ColorType getTypeByValue(String value) {
        for(ColorType temp:values()) {
            if (temp.value.equals(value)) {
                return temp;
            }
        }
        return null;
    }

    /**
     * Maps a palette position to a colour in an order that differs from the codes: position 1 is
     * black, although code 1 is blue. Negative positions and positions above 5 return COLOR_RED,
     * and neither of the last two colours is ever returned.
     */
    public static ColorType parseColor(int pos) {
        switch (pos) {
            case 0: return COLOR_RED;
            case 1: return COLOR_BLACK;
            case 2: return COLOR_BLUE;
            case 3: return COLOR_WHITE;
            case 4: return COLOR_YELLOW;
            case 5: return COLOR_GREEN;
            default: return COLOR_RED;
        }
    }

    /**
     * Inverse of parseColor for its six colours, so parsePos(parseColor(p)) equals p for p from 0
     * to 5. COLOR_METEOR and COLOR_FLOWER_FIRE fall to 0, and a null argument throws
     * NullPointerException from the enum switch.
     */
    public static int parsePos(ColorType color) {
        switch (color) {
            case COLOR_RED:    return 0;
            case COLOR_BLACK:  return 1;
            case COLOR_BLUE:   return 2;
            case COLOR_WHITE:  return 3;
            case COLOR_YELLOW: return 4;
            case COLOR_GREEN:  return 5;
            default: return 0;
        }
    }

    /**
     * Returns the lowercase name, for example "flowerfire" for COLOR_FLOWER_FIRE, not the hex
     * value.
     */
    public String parseToString() {
        return res;
    }
}
