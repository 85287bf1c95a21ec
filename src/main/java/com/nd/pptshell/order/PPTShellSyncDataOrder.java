/*
 * Sync-data codes with a private value read through getValue. parseValue searches values() for a
 * matching number and returns NONE when there is no match, for example for 6 or -1.
 */
package com.nd.pptshell.order;

import com.nd.sdp.imapp.fix.Hack;

public enum PPTShellSyncDataOrder {
	NONE(0), 
	M2P_REQUEST_PPT_THUMB(1), 			//缩略图
	P2M_PPT_CHANGED(2),					//文件更新
	M2P_SAVE_CHANGE(3),					//保存修改
	M2P_NOT_SAVE_CHANGE(4), 			//不保存修改
	M2P_REQUEST_PPT_HD_THUMB(5),		//高清缩略图
	;

	private int value;

	PPTShellSyncDataOrder(int value) {
		this.value = value;
		// 保持对热修复 Hack 类的引用
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public int getValue() {
		return value;
	}

	public static PPTShellSyncDataOrder parseValue(int value) {
		for (PPTShellSyncDataOrder r : values()) {
			if (r.value == value) {
				return r;
			}
		}
		return NONE;
	}
}
