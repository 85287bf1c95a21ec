/*
 * Lists the sub-actions of a quick-transfer command and decodes an integer code by position, so
 * each code is simply the constant's ordinal.
 */
package com.nd.pptshell.order;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 快速传输子口令
 */
public enum PPTShellControlQuickTransferActionOrder {
    QUICKTRANSFERTYPE_NONE,       //none
    QUICKTRANSFERTYPE_MOVE,       //位置
    QUICKTRANSFERTYPE_ROTATION,   //旋转
    QUICKTRANSFERTYPE_ZOOM,       //缩放
    QUICKTRANSFERTYPE_RESET,      //复原大小
    QUICKTRANSFERTYPE_DELETE,     //删除
    QUICKTRANSFERTYPE_DEFAULT_POS,//默认位置
    QUICKTRANSFERTYPE_SINGLE_MODE,  //单屏模式
    QUICKTRANSFERTYPE_SINGLE_SWITCH,//单屏切换
    QUICKTRANSFERTYPE_MULTI_MODE,   //多屏模式
    QUICKTRANSFERTYPE_MEDAL,   //奖牌展示
    QUICKTRANSFERTYPE_MINIMIZE_OPER,   //最小化功能操作
    ;

    PPTShellControlQuickTransferActionOrder() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static PPTShellControlQuickTransferActionOrder parseInt(int action) {
        // values() is indexed directly, so reordering or inserting constants changes what every
        // later code means. With 12 constants, parseInt(11) gives QUICKTRANSFERTYPE_MINIMIZE_OPER,
        // and 12 or -1 gives QUICKTRANSFERTYPE_NONE.
        return (action >= 0 && action < PPTShellControlQuickTransferActionOrder.values().length)
            ? values()[action]: PPTShellControlQuickTransferActionOrder.QUICKTRANSFERTYPE_NONE;
    }
}
