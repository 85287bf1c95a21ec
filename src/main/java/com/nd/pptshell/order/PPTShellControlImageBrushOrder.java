package com.nd.pptshell.order;

/**
 * These constants are numbered only by ordinal. Inserting or reordering entries shifts every later
 * number.
 */
public enum PPTShellControlImageBrushOrder {
	NONE,
    OPEN,				//开启
    CLOSE,				//退出
    MOVE,				//移动
    CLR,				//清除
    MOVE_V2,			//移动（第二版）
    COLOR,				//设置画笔颜色
    WIDTH,				//设置画笔宽度
    ERASER_MOVE,		//橡皮擦清除
    ERASER_WIDTH		//橡皮擦宽度
}
