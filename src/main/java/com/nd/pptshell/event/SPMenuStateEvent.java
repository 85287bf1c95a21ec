/*
 * Carries which screen-projection tool menu button changed and whether that menu is now open; the
 * constructor stores both values exactly as given.
 */
package com.nd.pptshell.event;

import com.nd.pptshell.tools.screenprojection.global.SPToolsEnum;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 菜单按键状态改变
 */

public class SPMenuStateEvent {
    public SPToolsEnum toolsEnum;
    public boolean isOpen;

    public SPMenuStateEvent(SPToolsEnum toolsEnum, boolean isOpen) {
        this.toolsEnum = toolsEnum;
        this.isOpen = isOpen;
        // never true; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
