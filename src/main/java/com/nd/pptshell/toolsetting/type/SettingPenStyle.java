/*
 * Two pen styles with no attached data; the constants differ only by identity.
 */
package com.nd.pptshell.toolsetting.type;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 画笔风格
 */
public enum  SettingPenStyle {

    OLD_STYLE,
    MAGIC_STYLE;

    SettingPenStyle() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
