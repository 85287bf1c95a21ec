/*
 * Names the top-level categories of control commands, and parseInt turns a received number into
 * one of them. The constants carry no stored code, so a category's number is only what parseInt's
 * switch assigns. That number currently matches the declaration position, from NONE at 0 to
 * CONTROL_M2P_KEYBOARD at 34. The other order enums in this package number their own commands
 * separately.
 */
package com.nd.pptshell.order;

public enum PPTShellControlOrder {
	NONE,

	/**
	 * PowerPoint
	 */
	CONTROL_M2P_PPT,

	/**
	 * 激光笔
	 */
	CONTROL_M2P_LASER,

	/**
	 * 画笔
	 */
	CONTROL_M2P_BRUSH,

	/**
	 * 3D模型
	 */
	CONTROL_M2P_3D,

	/**
	 * 图片
	 */
	CONTROL_M2P_IMAGE,

	/**
	 * 白板
	 */
	CONTROL_M2P_WHITE_BOARD,

	/**
	 * 移动设备控制
	 */
	CONTROL_P2M_MOBILE,

	/**
	 * 答题器
	 */
	CONTROL_P2M_RESPONSE,

	/**
	 * 放大镜
	 */
	CONTROL_M2P_MAGNIFIER,

	/**
	 * 聚光灯
	 */
	CONTROL_M2P_SPOTLIGHT,

	/**
	 * 学科工具
	 */
	CONTROL_M2P_SUBJECTTOOLS,

	/**
	 * 互动课堂
	 */
	CONTROL_M2P_INTERACTCLASS,

	/**
	 * 图片编辑
	 */
	CONTROL_M2P_IMAGE_MODIFY, 
	
	/**
	 * 图片画笔
	 */
	CONTROL_M2P_IMAGE_BRUSH,  
	
	/**
	 * 激光笔（第二版）
	 */
	CONTROL_M2P_LASER_V2, 
	
	/**
	 * 录制课件
	 */
	CONTROL_M2P_RECORD_CLASS, 

	/**
	 * 初始化完成
	 */
	CONTROL_M2P_INIT_FINISH, 
	
	/**
	 * 手机屏幕同步
	 */
	CONTROL_M2P_MOBILE_SCREEN,
	
	/**
	 * 幻灯片信息操作
	 */
	CONTROL_M2P_SLIDE_OPER, 

	/**
	 * 演示资源为图片时激光笔
	 */
	CONTROL_M2P_IMAGE_LASER, 
	
	/**
	 * 演示资源为图片时聚光灯
	 */
	CONTROL_M2P_IMAGE_SPOTLIGHT, 
	
	/**
	 * 演示资源为音视频时操作
	 */
	CONTROL_M2P_VIDEO_OPER, 

	/**
	 * Ordinal 23 and parseInt case 23 both point here; moving or removing this constant would
	 * shift every later ordinal away from its case number.
	 */
	CONTROL_M2P_23,

	/*_放大镜（第二版）*/
	CONTROL_M2P_MAGNIFIER_V2,

	/*_机器人模块*/
	CONTROL_M2P_ROBOT,

	/*_无线鼠标*/
	CONTROL_M2P_WIRELESS_MOUSE,

	/**
	 * Fills position 27 between CONTROL_M2P_WIRELESS_MOUSE and CONTROL_M2P_AI_ASSISTANT, keeping
	 * the ordinals of later constants equal to their parseInt numbers.
	 */
	CONTROL_M2P_27,

	/*_开启AI助手*/
	CONTROL_M2P_AI_ASSISTANT,

	/*_开启数据采集*/
	CONTROL_M2P_STATISTICS,
	
	/*_魔法画笔*/
	CONTROL_M2P_MAGICBRUSH,
	
	//PPT插入vlc播放器
	CONTROL_M2P_PPT_VLCMEDIA,
	
	/**
	 * Holds position 32, so CONTROL_M2P_MENU_TOOL stays at 33 and CONTROL_M2P_KEYBOARD at 34.
	 */
	CONTROL_M2P_32,

	/*_菜单操作*/
	CONTROL_M2P_MENU_TOOL,
	
	/*_传递键盘快捷命令*/
	CONTROL_M2P_KEYBOARD,
	/**
	 * New constants go just before this semicolon; the first one added would take position 35.
	 */
	;

    /**
     * Numbers 1 to 34 return the constant with the same ordinal. Zero, negatives and
     * numbers above 34 give NONE. A constant added after CONTROL_M2P_KEYBOARD needs its own
     * case.
     */
    public static PPTShellControlOrder parseInt(int value) {
        PPTShellControlOrder action;

        // Each case names its constant explicitly, so an out-of-range number cannot throw and
        // simply falls through to the default. For example, parseInt(28) returns
        // CONTROL_M2P_AI_ASSISTANT and parseInt(-1) returns NONE.
        switch (value) {
            case 1:
                action = CONTROL_M2P_PPT;
                break;
            case 2:
                action = CONTROL_M2P_LASER;
                break;
            case 3:
                action = CONTROL_M2P_BRUSH;
                break;
            case 4:
                action = CONTROL_M2P_3D;
                break;
            case 5:
                action = CONTROL_M2P_IMAGE;
                break;
            case 6:
                action = CONTROL_M2P_WHITE_BOARD;
                break;
            case 7:
                action = CONTROL_P2M_MOBILE;
                break;
            case 8:
                action = CONTROL_P2M_RESPONSE;
                break;
            case 9:
                action = CONTROL_M2P_MAGNIFIER;
                break;
            case 10:
                action = CONTROL_M2P_SPOTLIGHT;
                break;
            case 11:
                action = CONTROL_M2P_SUBJECTTOOLS;
                break;
            case 12:
                action = CONTROL_M2P_INTERACTCLASS;
                break;
            case 13:
                action = CONTROL_M2P_IMAGE_MODIFY;
                break;
            case 14:
                action = CONTROL_M2P_IMAGE_BRUSH;
                break;
            case 15:
                action = CONTROL_M2P_LASER_V2;
                break;
            case 16:
                action = CONTROL_M2P_RECORD_CLASS;
                break;
            case 17:
                action = CONTROL_M2P_INIT_FINISH;
                break;
            case 18:
                action = CONTROL_M2P_MOBILE_SCREEN;
                break;
            case 19:
                action = CONTROL_M2P_SLIDE_OPER;
                break;
            case 20:
                action = CONTROL_M2P_IMAGE_LASER;
                break;
            case 21:
                action = CONTROL_M2P_IMAGE_SPOTLIGHT;
                break;
            case 22:
                action = CONTROL_M2P_VIDEO_OPER;
                break;
            case 23:
                action = CONTROL_M2P_23;
                break;
            case 24:
                action = CONTROL_M2P_MAGNIFIER_V2;
                break;
            case 25:
                action = CONTROL_M2P_ROBOT;
                break;
            case 26:
                action = CONTROL_M2P_WIRELESS_MOUSE;
                break;
            case 27:
                action = CONTROL_M2P_27;
                break;
            case 28:
                action = CONTROL_M2P_AI_ASSISTANT;
                break;
            case 29:
                action = CONTROL_M2P_STATISTICS;
                break;
            case 30:
                action = CONTROL_M2P_MAGICBRUSH;
                break;
            case 31:
                action = CONTROL_M2P_PPT_VLCMEDIA;
                break;
            case 32:
                action = CONTROL_M2P_32;
                break;
            case 33:
            	action = CONTROL_M2P_MENU_TOOL;
            	break;
            case 34:
            	action = CONTROL_M2P_KEYBOARD;
            	break;
            default:
                action = NONE;

        }
        return action;
    }
}
