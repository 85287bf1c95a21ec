/*
 * Offers three stroke sizes, each with a code, a width and a name, and finds a size by any of
 * these three keys. Every lookup returns null on a miss.
 */
package com.nd.pptshell.toolsetting.type;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 大小集合
 */
public enum  SizeType {

    SIZE_SMALL(0,5,"small"),
    SIZE_MIDDLE(1,10,"middle"),
    SIZE_LARGE(2,20,"big");

    int code;
    String value;
    int width;

    /**
     * The constructor takes width before name, while the fields list name first. For example,
     * SIZE_MIDDLE(1,10,"middle") sets width 10 and name "middle".
     */
    SizeType(int code,int width, String value) {
        this.code = code;
        this.value = value;
        this.width = width;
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

    public int getWidth() {
        return width;
    }

    public static SizeType getTypeByCode(int code) {
        for(SizeType temp:values()) {
            if (temp.getCode() == code) {
                return temp;
            }
        }
        return null;
    }

    /**
     * Matches exact widths only: 10 gives SIZE_MIDDLE, but 15 gives null rather than the nearest
     * size.
     */
    public static SizeType getTypeByWidth(int width) {
        for(SizeType temp:values()) {
            if (temp.getWidth() == width) {
                return temp;
            }
        }
        return null;
    }

    /**
     * Case-sensitive: the large size is named "big", so "large" returns null. A null argument also
     * returns null.
     */
    public static SizeType getTypeByValue(String value) {
        for(SizeType temp:values()) {
            if (temp.value.equals(value)) {
                return temp;
            }
        }
        return null;
    }
}
