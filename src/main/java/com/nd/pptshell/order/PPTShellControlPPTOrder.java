/*
 * Defines the command codes that control a running presentation (play and stop, paging, screen
 * blanking, pen modes, video, effects and the like) and turns an incoming integer code into one of
 * them. parseInt is the only decoder here. It maps codes 0x00 to 0x20 onto the constants in
 * declaration order, so for every constant the code equals ordinal(), and any other code falls
 * back to PPTSC_NONE. Adding a constant therefore needs both a new entry and a new case, and the
 * two lists must stay in step.
 */
package com.nd.pptshell.order;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 口令类型
 */
public enum PPTShellControlPPTOrder {
    PPTSC_NONE,                // none
    PPTSC_PLAY_PPT,            // 播放ppt
    PPTSC_STOP_PPT,            // 停止ppt播放
    PPTSC_PREVIOUS,            // 上一页
    PPTSC_NEXT,                // 下一页
    PPTSC_SKIP,                // 跳到某一页
    PPTSC_CLEAR_INK,           // 清除笔记
    PPTSC_BLACK_SCREEN,        // 黑屏
    PPTSC_CANCEL_BLACK_SCREEN, // 取消黑屏
    PPTSC_WHITE_SCREEN,        // 白屏
    PPTSC_CANCEL_WHITE_SCREEN, // 取消白屏
    PPTSC_HANDCLAP,            // 鼓掌
    PPTSC_CAIDAI,              // 彩带
    PPTSC_CONFETTI,            // 彩屑
    PPTSC_CACL,                // 启动计算器
    PPTSC_SHOW,                //播放图片
    PPTSC_LASER_POINTER,        //激光笔
    PPTSC_HIGHLIGHTER_POINTER,  //荧光笔
    PPTSC_NORMAL_POINTER,    //普通笔
    PPTSC_CANCEL_CACL,    //退出计算器
    PPTSC_PLAY_VIDEO,     //开始播放视频
    PPTSC_PAUSE_VIDEO,    //暂停播放视频
    PPTSC_STOP_VIDEO,        //停止播放视频
    PPTSC_FLAME,        //火焰特效
    PPTCTL_OPEN,        //开启口令一体机
    PPTCTL_CHAT,        //开启聊天模式

    /**
     * Codes 0x1a to 0x20 continue the same run without a gap, so PPTCTL_PLAY_HYPERLINKS is ordinal
     * 26 and code 26.
     */
    PPTCTL_PLAY_HYPERLINKS,        //播放超链接
    PptCTL_CLOSE_HYPERLINKS,        //关闭播放超链接
    PPTCTL_REMARK_REQUEST,        //口令器备注
    PPTSC_LOVE,        //播放爱心口令
    PPTSC_LIKE,        //播放点赞口令
    PPTSC_BALLOON,        //播放气球口令
    PPTCTL_INSERT_TEXT,        //输入口令


    /**
     * The semicolon ends the constant list. To keep codes equal to ordinals, a new constant
     * belongs just above it, with the next code 0x21 added to parseInt.
     */
    ;

    PPTShellControlPPTOrder() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Decodes with an explicit switch rather than values() indexing, so the mapping does not
     * depend on declaration order. For example, parseInt(0x1b) returns PptCTL_CLOSE_HYPERLINKS,
     * while parseInt(33) or parseInt(-1) match no case and return PPTSC_NONE.
     */
    public static PPTShellControlPPTOrder parseInt(int order) {
        // Starting from PPTSC_NONE means unknown codes need no extra branch, but callers cannot
        // tell code 0 from an unrecognised code by the result alone.
        PPTShellControlPPTOrder ret = PPTShellControlPPTOrder.PPTSC_NONE;
        switch(order) {
            case 0x00: ret = PPTShellControlPPTOrder.PPTSC_NONE; break;
            case 0x01: ret = PPTShellControlPPTOrder.PPTSC_PLAY_PPT; break;
            case 0x02: ret = PPTShellControlPPTOrder.PPTSC_STOP_PPT; break;
            case 0x03: ret = PPTShellControlPPTOrder.PPTSC_PREVIOUS; break;
            case 0x04: ret = PPTShellControlPPTOrder.PPTSC_NEXT; break;
            case 0x05: ret = PPTShellControlPPTOrder.PPTSC_SKIP; break;
            case 0x06: ret = PPTShellControlPPTOrder.PPTSC_CLEAR_INK; break;
            case 0x07: ret = PPTShellControlPPTOrder.PPTSC_BLACK_SCREEN; break;
            case 0x08: ret = PPTShellControlPPTOrder.PPTSC_CANCEL_BLACK_SCREEN; break;
            case 0x09: ret = PPTShellControlPPTOrder.PPTSC_WHITE_SCREEN; break;
            case 0x0A: ret = PPTShellControlPPTOrder.PPTSC_CANCEL_WHITE_SCREEN; break;
            case 0x0B: ret = PPTShellControlPPTOrder.PPTSC_HANDCLAP; break;
            case 0x0C: ret = PPTShellControlPPTOrder.PPTSC_CAIDAI; break;
            case 0x0D: ret = PPTShellControlPPTOrder.PPTSC_CONFETTI; break;
            case 0x0E: ret = PPTShellControlPPTOrder.PPTSC_CACL; break;
            case 0x0F: ret = PPTShellControlPPTOrder.PPTSC_SHOW; break;
            case 0x10: ret = PPTShellControlPPTOrder.PPTSC_LASER_POINTER; break;
            case 0x11: ret = PPTShellControlPPTOrder.PPTSC_HIGHLIGHTER_POINTER; break;
            case 0x12: ret = PPTShellControlPPTOrder.PPTSC_NORMAL_POINTER; break;
            case 0x13: ret = PPTShellControlPPTOrder.PPTSC_CANCEL_CACL; break;
            case 0x14: ret = PPTShellControlPPTOrder.PPTSC_PLAY_VIDEO; break;
            case 0x15: ret = PPTShellControlPPTOrder.PPTSC_PAUSE_VIDEO; break;
            case 0x16: ret = PPTShellControlPPTOrder.PPTSC_STOP_VIDEO; break;
            case 0x17: ret = PPTShellControlPPTOrder.PPTSC_FLAME; break;
            case 0x18: ret = PPTShellControlPPTOrder.PPTCTL_OPEN; break;
            case 0x19: ret = PPTShellControlPPTOrder.PPTCTL_CHAT; break;

            case 0x1a: ret = PPTShellControlPPTOrder.PPTCTL_PLAY_HYPERLINKS; break;
            case 0x1b: ret = PPTShellControlPPTOrder.PptCTL_CLOSE_HYPERLINKS; break;
            case 0x1c: ret = PPTShellControlPPTOrder.PPTCTL_REMARK_REQUEST; break;
            case 0x1d: ret = PPTShellControlPPTOrder.PPTSC_LOVE; break;
            case 0x1e: ret = PPTShellControlPPTOrder.PPTSC_LIKE; break;
            case 0x1f: ret = PPTShellControlPPTOrder.PPTSC_BALLOON; break;
            case 0x20: ret = PPTShellControlPPTOrder.PPTCTL_INSERT_TEXT; break;

            default: break;
        }
        return ret;
    }
}
