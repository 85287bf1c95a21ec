package com.nd.pptshell.bean;

/**
 * FileInfo 传输状态
 */
public enum TransferStatus {

	/**
	 * 未传输
	 */
	UNTRANSFER,
	/**
	 * 传输中
	 */
	TRANSFERING,
	/**
	 * 传输成功
	 */
	TRANSFERED,
	/**
	 * 传输失败
	 */
	TRANSFER_FAILD,
	/**
	 * 传输被取消
	 */
	TRANSFER_CANCLE,
	/**
	 * 其他
	 */
	OTHER,

}
