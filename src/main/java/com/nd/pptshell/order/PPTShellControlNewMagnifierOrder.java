/*
 * Lists a second set of magnifier commands with no stored codes; parseInt converts a received
 * number to a constant by its declaration position.
 */
package com.nd.pptshell.order;

public enum PPTShellControlNewMagnifierOrder {
    MAGNIFIER_NONE,
    MAGNIFIER_OPEN,				//开启放大镜
    MAGNIFIER_MOVE,				//移动
    MAGNIFIER_TOGGLE,			//开关
    MAGNIFIER_X4,				//4倍放大镜
    MAGNIFIER_SPOTLIGHT, 		//聚光灯
    MAGNIFIER_SCALE,			//缩放
    MAGNIFIER_CUR_STATUS		//当前状态
    ;

	/**
	 * Numbers 0 to 7 follow declaration order, so 5 gives MAGNIFIER_SPOTLIGHT and 7 gives
	 * MAGNIFIER_CUR_STATUS; any other number returns MAGNIFIER_NONE. Numbers 0 to 3 give the same
	 * names as PPTShellControlMagnifierOrder.parseInt, but 4 differs: MAGNIFIER_X4 here versus
	 * MAGNIFIER_P2M_RECT there.
	 */
	public static PPTShellControlNewMagnifierOrder parseInt(int index)
    {
		PPTShellControlNewMagnifierOrder action;
    	
    	switch (index) 
		{
			case 0:
				action = PPTShellControlNewMagnifierOrder.MAGNIFIER_NONE;
				break;  
			case 1:
				action = PPTShellControlNewMagnifierOrder.MAGNIFIER_OPEN;
				break;
			case 2:
				action = PPTShellControlNewMagnifierOrder.MAGNIFIER_MOVE;
				break;
			case 3:
				action = PPTShellControlNewMagnifierOrder.MAGNIFIER_TOGGLE;
				break;
			case 4:
				action = PPTShellControlNewMagnifierOrder.MAGNIFIER_X4;
				break;
			case 5:
				action = PPTShellControlNewMagnifierOrder.MAGNIFIER_SPOTLIGHT;
				break;
			case 6:
				action = PPTShellControlNewMagnifierOrder.MAGNIFIER_SCALE;
				break;
			case 7:
				action = PPTShellControlNewMagnifierOrder.MAGNIFIER_CUR_STATUS;
				break;
			default:
				action = PPTShellControlNewMagnifierOrder.MAGNIFIER_NONE;
    	}
    	return action;
    }
}
