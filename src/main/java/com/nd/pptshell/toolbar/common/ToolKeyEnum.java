/*
 * Links each tool category to an int code and a string key. Both parse overloads scan values() in
 * order and return NONE_TOOLS when nothing matches. The keys "commonTools" and "iTTools" match
 * ToolbarXmlParser's category tag names.
 */
package com.nd.pptshell.toolbar.common;

import com.nd.sdp.imapp.fix.Hack;

public enum ToolKeyEnum {
    NONE_TOOLS(-1, "none_tools"),
    COMMON_TOOLS(0, "commonTools"),
    IT_TOOLS(1, "iTTools");

    private int code;
    private String value;

    ToolKeyEnum(int code,String value) {
        this.code = code;
        this.value = value;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getValue() {
        return value;
    }

    public int getCode(){
        return code;
    }

    /**
     * Matching is exact and case-sensitive, so "ittools" gives NONE_TOOLS. A null key also gives
     * NONE_TOOLS, because equals(null) is false.
     */
    public static ToolKeyEnum parse(String key) {
        ToolKeyEnum[] tkes = values();
        for(ToolKeyEnum tke : tkes) {
            if(tke.getValue().equals(key)) {
                return tke;
            }
        }

        return NONE_TOOLS;
    }

    /**
     * For example, parse(1) gives IT_TOOLS, and both parse(-1) and parse(5) give NONE_TOOLS.
     */
    public static ToolKeyEnum parse(int value) {
        ToolKeyEnum[] tkes = values();
        for(ToolKeyEnum tke : tkes) {
            if(tke.getCode() == value) {
                return tke;
            }
        }

        return NONE_TOOLS;
    }
}
