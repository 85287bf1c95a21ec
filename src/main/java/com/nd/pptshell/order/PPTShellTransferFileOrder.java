/*
 * File transfer step codes. parseInt maps 1 to 10 onto the constants in declaration order, so each
 * code equals the constant's ordinal(), and it returns NONE for 0 or anything else.
 */
package com.nd.pptshell.order;

import com.nd.sdp.imapp.fix.Hack;

/* 同步文件 和 视频文件 操作 */
public enum PPTShellTransferFileOrder {
	NONE, 
	TRANSFER_FILE_START, 	//开始同步文件
	TRANSFER_FILE_END, 		//文件同步结束
	TRANSFER_FILE_DATA, 	//文件数据传输
	TRANSFER_FILE_CANCEL, 	//取消传输文件
	
	TRANSFER_FILE_CHECK_EXISTS, 	//文件是否存在
	TRANSFER_FILE_CHECK_RESULT, 	//文件是否存在，本地校验结果
	TRANSFER_FILE_ALL_FINISH,		//本地端所有文件传输完成
	TRANSFER_FILE_SYNC_PC_PPTFILE,		//同步上传PPT文件
	GET_UPLOAD_FILE,                    //获取上传的文件
	GET_UPLOAD_FILE_RESULT,				//获取上传文件结果
	;

	PPTShellTransferFileOrder() {
		// 保持对热修复 Hack 类的引用
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public static PPTShellTransferFileOrder parseInt(int value) {
		switch (value) {
		case 1:
			return TRANSFER_FILE_START;
		case 2:
			return TRANSFER_FILE_END;
		case 3:
			return TRANSFER_FILE_DATA;
		case 4:
			return TRANSFER_FILE_CANCEL;
		case 5:
			return TRANSFER_FILE_CHECK_EXISTS;
		case 6:
			return TRANSFER_FILE_CHECK_RESULT;
		case 7:
			return TRANSFER_FILE_ALL_FINISH;
		case 8:
			return TRANSFER_FILE_SYNC_PC_PPTFILE;
		case 9:
			return GET_UPLOAD_FILE;
		case 10:
			return GET_UPLOAD_FILE_RESULT;
		}
		// Because NONE also covers unknown numbers, a caller cannot tell code 0 from an
		// unsupported code such as 11 by the result alone.
		return NONE;
	}
}
