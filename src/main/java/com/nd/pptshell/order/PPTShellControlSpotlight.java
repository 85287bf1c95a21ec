/*
 * Lists spotlight operations and decodes an integer code into one of them. Codes 0x0 to 0x9 map
 * onto the constants in declaration order, so each code equals the constant's ordinal.
 */
package com.nd.pptshell.order;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 聚光灯操作类型
 */
public enum PPTShellControlSpotlight {
    SPOTLIGHT_NONE,   //none
    SPOTLIGHT_OPEN,   //开启聚光灯
    SPOTLIGHT_SWITCH, //切换聚光灯
    SPOTLIGHT_CHANGE, //聚光灯大小
    SPOTLIGHT_MOVE,   //聚光灯移动
    SPOTLIGHT_OPEN_LIGHT,  //开启变亮
    SPOTLIGHT_CLOSE_LIGHT, //关闭变亮
    SPOTLIGHT_CLOSE,  //关闭PPT聚光灯
    SPOTLIGHT_CHANGE_BY_FACTOR, //聚光灯大小(比例)
    SPOTLIGHT_SIZE_TIP, //聚光灯大小提示
    ;

    PPTShellControlSpotlight() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The switch ties each code to a constant explicitly, so a new operation needs its own case.
     * parseInt(0x8) gives SPOTLIGHT_CHANGE_BY_FACTOR, while 10 or any negative value matches
     * nothing and returns SPOTLIGHT_NONE.
     */
    public static PPTShellControlSpotlight parseInt(int act) {
        PPTShellControlSpotlight ret = SPOTLIGHT_NONE;
        switch (act) {
            case 0x0: ret = PPTShellControlSpotlight.SPOTLIGHT_NONE; break;
            case 0x1: ret = PPTShellControlSpotlight.SPOTLIGHT_OPEN; break;
            case 0x2: ret = PPTShellControlSpotlight.SPOTLIGHT_SWITCH; break;
            case 0x3: ret = PPTShellControlSpotlight.SPOTLIGHT_CHANGE; break;
            case 0x4: ret = PPTShellControlSpotlight.SPOTLIGHT_MOVE; break;
            case 0x5: ret = PPTShellControlSpotlight.SPOTLIGHT_OPEN_LIGHT; break;
            case 0x6: ret = PPTShellControlSpotlight.SPOTLIGHT_CLOSE_LIGHT; break;
            case 0x7: ret = PPTShellControlSpotlight.SPOTLIGHT_CLOSE; break;
            case 0x8: ret = PPTShellControlSpotlight.SPOTLIGHT_CHANGE_BY_FACTOR; break;
            case 0x9: ret = PPTShellControlSpotlight.SPOTLIGHT_SIZE_TIP; break;
            default: break;
        }
        return ret;
    }
}
