/*
 * Media playback control codes, each with an explicit value, resolved from a received integer by
 * match.
 */
package com.nd.pptshell.order;

import com.nd.sdp.imapp.fix.Hack;

public enum PPTShellMediaControlOrder {
	NONE(0),
	PVMO_RESOURCE_INFO(1),
	PVMO_PLAY(2),
	PVMO_PAUSE(3),
	PVMO_RESUME(4),
	PVMO_STOP(5),
	PVMO_FULLSCREEN(6),
	PVMO_NORMALSCREEN(7),
	PVMO_ROTATE(8),
	PVMO_CURRENT_POS(9),
	PVMO_ADJUST_VOLUME(10),;

	public int value;

	PPTShellMediaControlOrder(int value) {
		this.value = value;
		// 保持对热修复 Hack 类的引用
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * Scans values() in declaration order and returns the first constant whose value equals the
	 * argument; a code such as 11 or -1 gives NONE.
	 */
	public static PPTShellMediaControlOrder match(int value) {
		PPTShellMediaControlOrder[] values = PPTShellMediaControlOrder.values();
		for (int i = 0; i < values.length; i++) {
			if (value == values[i].value) {
				return values[i];
			}
		}

		return NONE;
	}
}
