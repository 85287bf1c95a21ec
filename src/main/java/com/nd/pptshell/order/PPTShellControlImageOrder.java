package com.nd.pptshell.order;

public enum PPTShellControlImageOrder {
	NONE,
	OPEN,			//打开图片
	ZOOM_OUT,		//拉远
	ZOOM_IN,		//拉近
	NORMAL,			//还原
	CLOSE,			//关闭
	BATCH_START,	//批量开始
	BATCH_FINISH,	//批量提交
	BATCH_CANCEL,	//批量取消
	INSERT_ENABLE,	//插入状态信息
	MUTI_OPEN,		//多图片打开
	BATCH_DOWNLOAD_COMPLETE,//批量图片下载完成
	ANIMATION_PLAY_FINISH,//动画结束
	;
	
    /**
     * The index is the ordinal, so declaration order fixes the numbering. Negative or too-large
     * indexes give NONE.
     */
    public static PPTShellControlImageOrder parseInt(int index)
    {
    	return index >= 0 && index < values().length ? values()[index] : PPTShellControlImageOrder.NONE;
    }
}
