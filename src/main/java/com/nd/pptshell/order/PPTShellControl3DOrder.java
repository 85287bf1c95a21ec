/*
 * Lists 3D model view commands without stored codes; parseInt maps 0 to 5 onto the constants in
 * declaration order and every other number to NONE, so parseInt(3) returns MOVE and parseInt(6)
 * returns NONE.
 */
package com.nd.pptshell.order;

public enum PPTShellControl3DOrder {
	NONE,
	ZOOM_OUT(),//拉远
	ZOOM_IN(),//拉近
	MOVE,//平移
	NORMAL,//还原
	CLOSE;//关闭
	
    public static PPTShellControl3DOrder parseInt(int index)
    {
    	PPTShellControl3DOrder tmp;
    	
    	switch (index) 
		{
			case 0:
				tmp = NONE;
				break;  
			case 1:
				tmp = ZOOM_OUT;
				break;
			case 2:
				tmp = ZOOM_IN;
				break;
			case 3:
				tmp = MOVE;
				break;
			case 4:
				tmp = NORMAL;
				break;
			case 5:
				tmp = CLOSE;
				break;
			default:
				tmp = NONE;
    	}
    	return tmp;
    }
}
