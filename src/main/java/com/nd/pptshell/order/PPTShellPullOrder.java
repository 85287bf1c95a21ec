/*
 * Pull operation codes. parseInt maps 1 to 4 onto the constants after NONE in declaration order,
 * and every other number, 0 included, gives NONE.
 */
package com.nd.pptshell.order;

import com.nd.sdp.imapp.fix.Hack;

//拉取操作
public enum PPTShellPullOrder {
	NONE, 
	PULL_M2P_APK,
	PULL_P2M_PPT_FILE,
	PULL_M2P_PROTOCOL,
	PULL_M2P_HEARTBEAT,
	;

	PPTShellPullOrder() {
		// 保持对热修复 Hack 类的引用
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public static PPTShellPullOrder parseInt(int val){
		switch(val){
		case 1 : return PULL_M2P_APK;
		case 2 : return PULL_P2M_PPT_FILE;
		case 3 : return PULL_M2P_PROTOCOL;
		case 4 : return PULL_M2P_HEARTBEAT;
		}
		return NONE;
	}
}
