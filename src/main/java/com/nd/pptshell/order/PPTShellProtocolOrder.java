/*
 * Heartbeat and protocol operation codes. parse maps 1 to 4 onto the constants in declaration
 * order, and 0 or any other number gives NONE.
 */
package com.nd.pptshell.order;

import com.nd.sdp.imapp.fix.Hack;

//协议/检测操作
public enum PPTShellProtocolOrder {
	NONE, 
	P2M_HEARTBEAT,
	M2P_HEARTBEAT,
	P2M_PROTOCOL,
	M2P_PROTOCOL,
	;

	PPTShellProtocolOrder() {
		// 保持对热修复 Hack 类的引用
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	public static PPTShellProtocolOrder parse(int value){
		switch(value){
		case 1:return P2M_HEARTBEAT;
		case 2:return M2P_HEARTBEAT;
		case 3:return P2M_PROTOCOL;
		case 4:return M2P_PROTOCOL;
		}
		return NONE;
	}
}
