/*
 * Lists the pointer and button actions sent for remote mouse control and decodes an integer code
 * into one of them. Codes 0x0 to 0xB map onto the constants in declaration order, so each code
 * equals the constant's ordinal, and anything else becomes MOUSE_TOUCH_NONE.
 */
package com.nd.pptshell.order;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 无线鼠标子口令
 */
public enum PPTShellControlWirelessMouse {
    MOUSE_TOUCH_NONE,                //none
    MOUSE_TOUCH_OPEN,                //打开
    MOUSE_TOUCH_CLOSE,               //关闭
    MOUSE_TOUCH_MOVE,                //移动
    MOUSE_TOUCH_DRAG,                //拖动
    MOUSE_TOUCH_LEFT_DOWN,           //左键按下
    MOUSE_TOUCH_LEFT_UP,            //左键松开
    MOUSE_TOUCH_LEFT_SINGLE_CLICK,  //左键单击
    MOUSE_TOUCH_RIGHT_SINGLE_CLICK,  //右键单击
    MOUSE_TOUCH_LEFT_DOUBLE_CLICK,   //左键双击
    MOUSE_TOUCH_WHEEL_UP,            //滚轮向上
    MOUSE_TOUCH_WHEEL_DOWN,          //滚轮向下
    ;

    PPTShellControlWirelessMouse() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Decodes through an explicit switch, so reordering constants alone does not change the
     * mapping, but a new action needs its own case. For example, parseInt(0xA) returns
     * MOUSE_TOUCH_WHEEL_UP and parseInt(12) returns MOUSE_TOUCH_NONE.
     */
    public static PPTShellControlWirelessMouse parseInt(int act) {
        PPTShellControlWirelessMouse ret = MOUSE_TOUCH_NONE;
        switch (act) {
            case 0x0: ret = PPTShellControlWirelessMouse.MOUSE_TOUCH_NONE; break;
            case 0x1: ret = PPTShellControlWirelessMouse.MOUSE_TOUCH_OPEN; break;
            case 0x2: ret = PPTShellControlWirelessMouse.MOUSE_TOUCH_CLOSE; break;
            case 0x3: ret = PPTShellControlWirelessMouse.MOUSE_TOUCH_MOVE; break;
            case 0x4: ret = PPTShellControlWirelessMouse.MOUSE_TOUCH_DRAG; break;
            case 0x5: ret = PPTShellControlWirelessMouse.MOUSE_TOUCH_LEFT_DOWN; break;
            case 0x6: ret = PPTShellControlWirelessMouse.MOUSE_TOUCH_LEFT_UP; break;
            case 0x7: ret = PPTShellControlWirelessMouse.MOUSE_TOUCH_LEFT_SINGLE_CLICK; break;
            case 0x8: ret = PPTShellControlWirelessMouse.MOUSE_TOUCH_RIGHT_SINGLE_CLICK; break;
            case 0x9: ret = PPTShellControlWirelessMouse.MOUSE_TOUCH_LEFT_DOUBLE_CLICK; break;
            case 0xA: ret = PPTShellControlWirelessMouse.MOUSE_TOUCH_WHEEL_UP; break;
            case 0xB: ret = PPTShellControlWirelessMouse.MOUSE_TOUCH_WHEEL_DOWN; break;
            // Unknown codes raise no error; the MOUSE_TOUCH_NONE set before the switch is
            // returned.
            default: break;
        }
        return ret;
    }
}
