/*
 * Quick video operation codes with no stored number. parseInt is the only mapping and gives each
 * code its declaration position, so 1 is MVO_OPEN and 15 is MVO_TRANSFER_STATUS.
 */
package com.nd.pptshell.order;

import com.nd.sdp.imapp.fix.Hack;

public enum PPTShellQuickVideoOrder {
	MVO_NONE, 
	MVO_OPEN,
	MVO_CLOSE,
	MVO_PLAY,
	MVO_PAUSE,
	MVO_STOP,
	MVO_VOLUME_CHANGE,
	MVO_POSITION_CHANGE,
	MVO_FULLSCREEN,
	MVO_NORMAL_SCREEN,
	MVO_CURRENT_POS,
	MVO_TRANSFER_END,
	MVO_TRANSFER_ERROR,
	MVO_RESUME,
	MVO_ROTATE,
	MVO_TRANSFER_STATUS,;//文件传输状态

	PPTShellQuickVideoOrder() {
		// 保持对热修复 Hack 类的引用
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	public static PPTShellQuickVideoOrder parseInt(int value){
		switch(value){
		case 1 : return MVO_OPEN;
		case 2 : return MVO_CLOSE;
		case 3 : return MVO_PLAY;
		case 4 : return MVO_PAUSE;
		case 5 : return MVO_STOP;
		case 6: return MVO_VOLUME_CHANGE;
		case 7: return MVO_POSITION_CHANGE;
		case 8: return MVO_FULLSCREEN;
		case 9: return MVO_NORMAL_SCREEN;
		case 10: return MVO_CURRENT_POS;
		case 11: return MVO_TRANSFER_END;
		case 12: return MVO_TRANSFER_ERROR;
		case 13: return MVO_RESUME;
		case 14: return MVO_ROTATE;
		case 15: return MVO_TRANSFER_STATUS;
		}
		// Code 0, negatives and anything above 15 all return MVO_NONE, so an unknown code cannot
		// be told apart from the explicit none value.
		return MVO_NONE;
	}
}
