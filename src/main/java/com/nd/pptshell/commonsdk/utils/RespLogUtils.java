/*
 * Holds a process-wide switch, off by default, read through isIsOpen and set through setIsOpen.
 */
package com.nd.pptshell.commonsdk.utils;

public class RespLogUtils {
	private static boolean isOpen = false;

	public static boolean isIsOpen() {
		return isOpen;
	}

	/**
	 * 设置是否开启接口请求的Log打印。true:打印接口请求结果;false:不打印。
	 */
	public static void setIsOpen(boolean isOpen) {
		RespLogUtils.isOpen = isOpen;
	}
}
