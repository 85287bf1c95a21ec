/*
 * Two-state sync code: parseInt returns PPTSTATE_P2M_CLOSE only for 1 and PPTSTATE_P2M_NONE for
 * every other integer, 0 included.
 */
package com.nd.pptshell.order;

import com.nd.sdp.imapp.fix.Hack;

public enum  PPTShellStateSyncOrder { 
	PPTSTATE_P2M_NONE,
	PPTSTATE_P2M_CLOSE;

	PPTShellStateSyncOrder() {
		// 保持对热修复 Hack 类的引用
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public static PPTShellStateSyncOrder parseInt(int act){
		switch(act){
		case 1:return PPTSTATE_P2M_CLOSE;
		}
		return PPTSTATE_P2M_NONE;
	}
}
