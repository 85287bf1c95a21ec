/*
 * Enumerates user and guest session commands, such as going online, renaming, permission and host
 * changes and the login exchange, and decodes an integer code into one of them.
 */
package com.nd.pptshell.order;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 用户信息处理命令
 */
public enum PPTShellUserOrder
{
	NONE,
	/**
	 * 用户上线
	 */
	USER_ONLINE,
	/**
	 * 用户下线
	 */
	USER_OFFLINE,
	/**
	 * 客户端上线
	 */
	GUEST_ONLINE,
	/**
	 * 客户端下线
	 */
	GUEST_OFFLINE,
	/**
	 * 修改用户名
	 */
	USER_MODIFY_NAME,
	/**
	 * 修改客户端用户名
	 */
	GUEST_MODIFY_NAME,
	/**
	 * 修改用户权限
	 */
	USER_MODIFY_POWER,
	/**
	 * 修改客户端权限
	 */
	GUEST_MODIFY_POWER,
	/**
	 * 更换主控
	 */
	CHANGE_HOST,
	/**
	 * 申请提供登录信息
	 */
	NDUSER_REQUEST_LOGON_INFO,
	/**
	 * 发送登录信息
	 */
	NDUSER_LOGON_INFO,
	/**
	 * 登录结果
	 */
	NDUSER_LOGON_RESULT,
	/**
	 * pc告知手机断开上课
	 */
	USER_PC_DISCONNECT_PHONE, ;

	PPTShellUserOrder()
	{
		if (Boolean.FALSE)
		{
			System.out.println(Hack.class);
		}
	}

	/**
	 * Codes 1 to 13 map to the constants in declaration order, matching their ordinals since NONE
	 * sits at 0; any other value, including 0, yields NONE.
	 */
	public static PPTShellUserOrder parseInt(int value)
	{
		switch (value)
		{
		case 1:
			return USER_ONLINE;
		case 2:
			return USER_OFFLINE;
		case 3:
			return GUEST_ONLINE;
		case 4:
			return GUEST_OFFLINE;
		case 5:
			return USER_MODIFY_NAME;
		case 6:
			return GUEST_MODIFY_NAME;
		case 7:
			return USER_MODIFY_POWER;
		case 8:
			return GUEST_MODIFY_POWER;
		case 9:
			return CHANGE_HOST;
		case 10:
			return NDUSER_REQUEST_LOGON_INFO;
		case 11:
			return NDUSER_LOGON_INFO;
		case 12:
			return NDUSER_LOGON_RESULT;
		case 13:
			return USER_PC_DISCONNECT_PHONE;
		}
		return NONE;
	}
}
