package com.nd.pptshell.order;

/**
 * These constants are numbered only by ordinal, from NONE at 0 to DELETE at 5.
 */
public enum PPTShellControlOpImageOrder {
	NONE,
	MOVE(),//移动
	ROTATION(),//旋转
    ZOOM,//缩放
    RESET,//恢复
    DELETE;//删除
}
