package com.nd.pptshell.event;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 从快捷菜单-->激光笔菜单
 */
public class SettingShortcutLaserStatueEvent {

    public boolean isOpen;

    /**
     * isOpen is public and mutable, so receivers can alter it after posting.
     */
    public SettingShortcutLaserStatueEvent(boolean isOpen) {
        this.isOpen = isOpen;
        // never true; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
