/*
 * Tells the default panel settings apart from the magic pen settings by code, with a lookup that
 * never returns null.
 */
package com.nd.pptshell.toolsetting.type;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 面板设置
 */
public enum SettingCustomType {

    DEFAULT(0,"默认"),
    PEN(1,"魔幻画笔的设置");

    private int code;
    private String desc;

    SettingCustomType(int code,String desc ){
        this.code = code;
        this.desc = desc;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Unlike the other lookups here, an unmatched code falls back to DEFAULT, so getTypeByCode(7)
     * and getTypeByCode(0) both return DEFAULT.
     */
    public static SettingCustomType getTypeByCode(int code) {
        for(SettingCustomType temp:values()) {
            if (temp.code == code) {
                return temp;
            }
        }
        return DEFAULT;
    }

}
