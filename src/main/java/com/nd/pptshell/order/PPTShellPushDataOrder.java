/*
 * Push-data message codes, each constant carrying an explicit number in value. match turns a
 * received integer back into a constant, and parserInt only forwards to it.
 */
package com.nd.pptshell.order;

import com.nd.sdp.imapp.fix.Hack;

public enum PPTShellPushDataOrder {
	NONE(0),
	PUSH_P2M_PPTINFO(1),
	PUSH_P2M_OUTLINE(2),
	PUSH_P2M_PCINFO(3),
	PUSH_P2M_PLAY_BEGIN(4),
	PUSH_P2M_PLAY_SLIDE(5),
	PUSH_P2M_PLAY_EXIT(6),
	PUSH_P2M_USER_STATUS(7),
	PUSH_P2M_VIDEO_LIST(8),
	PUSH_P2M_UPDATE_PPT_THUMB(9),
	PUSH_P2M_PREVIEW_INDEX(10),
	PUSH_P2M_PPTCTL(11),
	PUSH_P2M_MAGNIFIER(12),
	PUSH_P2M_SPOTLIGHT(13),
	PUSH_P2M_REMARK(14),
	PUSH_P2M_BLACKBOARD(15),
	PUSH_P2M_HYPERLINK(16),
	PUSH_P2M_INTERACTCLASS(17),
	PUSH_P2M_IMAGECTRL_MODIFY(18),
	PUSH_P2M_HYPERLINK_V2(19),
	PUSH_P2M_ENABLE_TOOLS(20),
	PUSH_P2M_BRUSH(21),
	PUSH_P2M_SLTDE_PLAY_SIZE(22),
	PUSH_P2M_TIMER_TICK(23),
	PUSH_P2M_SYNC_TOOLS(24),
	PUSH_P2M_RECORD_CLASS(25),
	PUSH_P2M_PLAY_SATE(26),
	PUSH_P2M_MOBILE_SCREEN(27),
	PUSH_P2M_SLIDE_OPER(28),
	
	/**
	 * NO29, NO33 and NO35 only hold their numbers, so those codes resolve to a constant of their
	 * own instead of NONE.
	 */
	NO29(29),//保留
	PUSH_P2M_IMAGE_CONTROL(30),
	PUSH_P2M_IMAGE_BRUSH(31),
	PUSH_P2M_VIDEO_OPER(32),
	
	NO33(33),//保留
	PUSH_P2M_MAGNIFIER_V2(34),
	
	NO35(35),//保留
	PUSH_P2M_PULL_RESULT(36),
	
	/**
	 * Numbering jumps from 36 to 39, so match(37) and match(38) return NONE.
	 */
	PUSH_P2M_LASER(39),
	PUSH_P2M_AIASSISTANT(40),
	PUSH_P2M_STATISTICS(41),
	PUSH_P2M_MAGICBRUSH(42),// 魔数笔
	PUSH_P2M_PPT_VLCMEDIA(43);// USB工具的播放控制

	public int value;

	PPTShellPushDataOrder(int value) {
		this.value = value;
		// 保持对热修复 Hack 类的引用
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * Linear scan of values(), which returns a new array on each call. Because the values are
	 * unique, the first hit is the only hit, and no hit yields NONE.
	 */
	public static PPTShellPushDataOrder match(int value) {
		PPTShellPushDataOrder[] values = PPTShellPushDataOrder.values();
		for (int i = 0; i < values.length; i++) {
			if (value == values[i].value) {
				return values[i];
			}
		}
		return NONE;
	}

	public static PPTShellPushDataOrder parserInt(int type) {
		return match(type);
	}

}
