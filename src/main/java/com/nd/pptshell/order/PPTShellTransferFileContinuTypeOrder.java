/*
 * File transfer type codes. parseInt maps 0, 1 and 2 to the constants in declaration order, and
 * any other integer, negative or above 2, to TCF_NONE.
 */
package com.nd.pptshell.order;

import com.nd.sdp.imapp.fix.Hack;

public enum PPTShellTransferFileContinuTypeOrder {
	TCF_NONE, 					//无
	TFCF_VEDIO_POST, 			//快捷视频文件发送
	TFCF_LOCAL_PPT_TRANSFER,	//接收PC上传的PPT文件
	
	;

	PPTShellTransferFileContinuTypeOrder() {
		// 保持对热修复 Hack 类的引用
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public static PPTShellTransferFileContinuTypeOrder parseInt(int act){
		switch(act){
		case 0 : return TCF_NONE;
		case 1 : return TFCF_VEDIO_POST;
		case 2 : return TFCF_LOCAL_PPT_TRANSFER;
		}
		return TCF_NONE;
	}
}
