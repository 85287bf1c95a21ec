/*
 * Names six toolbar view layouts: box, common and class styles, each in a vertical and a
 * horizontal variant.
 */
package com.nd.pptshell.toolbar.bean;

import com.nd.sdp.imapp.fix.Hack;

public enum ToolViewStyle {
    TOOL_STYLE_BOX_VER,
    TOOL_STYLE_BOX_HOR,
    TOOL_STYLE_COMMON_VER,
    TOOL_STYLE_COMMON_HOR,
    TOOL_STYLE_CLASS_VER,
    TOOL_STYLE_CLASS_HOR;

    ToolViewStyle() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
