/*
 * Lists magnifier commands by position only, with no stored code; parseInt converts a received
 * number back to a constant.
 */
package com.nd.pptshell.order;

public enum PPTShellControlMagnifierOrder {
    MAGNIFIER_NONE,
    MAGNIFIER_OPEN,				//开启放大镜
    MAGNIFIER_MOVE,				//移动
    MAGNIFIER_TOGGLE,			//开关
    MAGNIFIER_P2M_RECT,			//放大镜区域信息
    ;

	/**
	 * Numbers 0 to 4 follow declaration order, so parseInt(4) returns MAGNIFIER_P2M_RECT; any
	 * other number, negative or above 4, gives MAGNIFIER_NONE. Adding a constant also needs a case
	 * here.
	 */
	public static PPTShellControlMagnifierOrder parseInt(int index)
    {
		PPTShellControlMagnifierOrder action;
    	
    	switch (index) 
		{
			case 0:
				action = PPTShellControlMagnifierOrder.MAGNIFIER_NONE;
				break;  
			case 1:
				action = PPTShellControlMagnifierOrder.MAGNIFIER_OPEN;
				break;
			case 2:
				action = PPTShellControlMagnifierOrder.MAGNIFIER_MOVE;
				break;
			case 3:
				action = PPTShellControlMagnifierOrder.MAGNIFIER_TOGGLE;
				break;
			case 4:
				action = PPTShellControlMagnifierOrder.MAGNIFIER_P2M_RECT;
				break;
			default:
				action = PPTShellControlMagnifierOrder.MAGNIFIER_NONE;
    	}
    	return action;
    }
}
