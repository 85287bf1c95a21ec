/*
 * Defines the sub-commands of resumable file transfer and decodes an incoming integer into one of
 * them, with NONE as the fallback for any unknown code.
 */
package com.nd.pptshell.order;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 传送文件Resume的指令
 * 
 * 
 */
public enum PPTShellTransferFileResumeOrder
{
	NONE,

	/**
	 * 文件传送开始
	 */
	TFC_TRANSFER_FILE_START,
	/**
	 * 文件传送终止
	 */
	TFC_TRANSFER_FILE_END,
	/**
	 * 发送文件数据
	 */
	TFC_TRANSFER_FILE_DATA,
	/**
	 * 取消传送文件
	 */
	TFC_TRANSFER_FILE_CANCEL,
	/**
	 * Check Files Exists
	 */
	TFC_TRANSFER_FILE_CHECK_EXISTS,
	/**
	 * Check Files Exists Result ID
	 */
	TFC_TRANSFER_FILE_CHECK_RESULT,
	/**
	 * 终止所有文件传输
	 */
	TFC_TRANSFER_FILE_ALL_INTERRUPT,
	/**
	 * 文件传送数据响应
	 */
	TFC_TRANSFER_FILE_DATA_RESPONSE,
	/**
	 * 文件传送结束响应
	 */
	TFC_TRANSFER_FILE_END_RESPONSE;

	PPTShellTransferFileResumeOrder()
	{
		if (Boolean.FALSE)
		{
			System.out.println(Hack.class);
		}
	}

	/**
	 * Maps codes 1 through 9 to the constants in declaration order, so each code equals the
	 * constant's ordinal; 0, negatives and anything above 9 fall through to NONE rather than
	 * throwing.
	 */
	public static PPTShellTransferFileResumeOrder parseInt(int value)
	{
		switch (value)
		{
		case 1:
			return TFC_TRANSFER_FILE_START;
		case 2:
			return TFC_TRANSFER_FILE_END;
		case 3:
			return TFC_TRANSFER_FILE_DATA;
		case 4:
			return TFC_TRANSFER_FILE_CANCEL;
		case 5:
			return TFC_TRANSFER_FILE_CHECK_EXISTS;
		case 6:
			return TFC_TRANSFER_FILE_CHECK_RESULT;
		case 7:
			return TFC_TRANSFER_FILE_ALL_INTERRUPT;
		case 8:
			return TFC_TRANSFER_FILE_DATA_RESPONSE;
		case 9:
			return TFC_TRANSFER_FILE_END_RESPONSE;
		}
		return NONE;
	}
}
