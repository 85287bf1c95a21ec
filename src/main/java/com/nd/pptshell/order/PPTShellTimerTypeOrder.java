/*
 * Timer command codes 0 to 8, one per constant in declaration order. getValue gives the number to
 * send and parse resolves a received number.
 */
package com.nd.pptshell.order;

import com.nd.sdp.imapp.fix.Hack;

/**
 * <p>Title:PPTShellTimerTypeOrder </p>
 * <p>Description: PPT Shell计时器指令类型</p>
 */
public enum PPTShellTimerTypeOrder {
	TICKTIMER_NONE(0),
	TICKTIMER_OPEN(1),
	TICKTIMER_START(2),
	TICKTIMER_PAUSE(3),
	TICKTIMER_STOP(4),
	TICKTIMER_CLOSE(5),
	TICKTIMER_TICKTIME_CUR(6),	//上传当前计时器数据信息
	TICKTIMER_TIME_SYNC(7),		//同步
	TICKTIMER_TIME_TYPE(8),		//记时器类型
	;
	
	/**
	 * Equals ordinal() for every constant, so parse(x.getValue()) returns x for all nine.
	 */
	private int value;
	
	PPTShellTimerTypeOrder(int value){
		this.value = value;
		// 保持对热修复 Hack 类的引用
		if (Boolean.FALSE) {
			// Boolean.FALSE unboxes to false at run time, so this line never executes.
			System.out.println(Hack.class);
		}
	}
	
	public int getValue() {
		return value;
	}
	
	/**
	 * Codes 0..8 map directly. Any other value comes back as TICKTIMER_NONE.
	 */
	public static PPTShellTimerTypeOrder parse(int value){
		switch(value){
		case 0  : return TICKTIMER_NONE;
		case 1 	: return TICKTIMER_OPEN;
		case 2  : return TICKTIMER_START;
		case 3  : return TICKTIMER_PAUSE;
		case 4  : return TICKTIMER_STOP;
		case 5  : return TICKTIMER_CLOSE;
		case 6  : return TICKTIMER_TICKTIME_CUR;
		case 7  : return TICKTIMER_TIME_SYNC;
		case 8  : return TICKTIMER_TIME_TYPE;
		}
		return TICKTIMER_NONE;
	}
}
