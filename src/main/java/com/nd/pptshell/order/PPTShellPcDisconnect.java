package com.nd.pptshell.order;

import com.nd.sdp.imapp.fix.Hack;

/**
 * <p>Title:PPTShellPcDisconnect </p>
 * <p>Description: PPT Shell pc断开连接状态</p>
 */
public enum PPTShellPcDisconnect {
	NONE, 
	DISCONNECT_FORCED, 		 //连接异常时
	DISCONNECT_ACTIVE, 		 //主动断开
	
	;

	PPTShellPcDisconnect() {
		// 保持对热修复 Hack 类的引用
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * Codes 1 and 2 equal the ordinals. 0 and any other value give NONE.
	 */
	public static PPTShellPcDisconnect parseInt(int val){
		switch(val){
		case 1 : return DISCONNECT_FORCED;
		case 2 : return DISCONNECT_ACTIVE;
		}
		return NONE;
	}
}
