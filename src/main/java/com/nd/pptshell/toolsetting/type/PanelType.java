/*
 * Names the setting panels by code and label, and resolves a code to its panel.
 */
package com.nd.pptshell.toolsetting.type;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 面板类型
 */
public enum  PanelType {

    /**
     * PANEL_DEFAULT uses 0, while the other panels use 2001 to 2006, apart from the 1000s of
     * ButtonType and the 3000s of ActionType.
     */
    PANEL_DEFAULT(0,"默认"),
    PANEL_PEN(2001,"画笔设置"),
    PANEL_ERASER(2002,"橡皮檫设置"),
    PANEL_LIGHT(2003,"光束设置"),
    PANEL_GLASS(2004,"放大镜"),
    PANEL_SPORT_LIGHT(2005,"聚光灯"),
    PANEL_AUTO_DRAW(2006,"AutoDraw");

    int code;
    String value;

    PanelType(int code, String value) {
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
     * An unknown code returns null rather than PANEL_DEFAULT; passing 0 is the way to get the
     * default panel.
     */
    public static PanelType getTypeByCode(int code) {
        for(PanelType temp:values()) {
            if (temp.getCode() == code) {
                return temp;
            }
        }
        return null;
    }


}
