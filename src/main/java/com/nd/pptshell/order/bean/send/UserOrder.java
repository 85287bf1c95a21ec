/*
 * Builds user-session commands sent under the ACTION_USER major command, each with one
 * PPTShellUserOrder sub-command. ModifyNameOrder and OnlineOrder carry an id and a NUL-terminated
 * name. LogonInfoOrder reads the current account's profile and MAC token and sends them as
 * NUL-terminated strings, falling back to minimal values when the profile cannot be loaded.
 */
package com.nd.pptshell.order.bean.send;

import android.text.TextUtils;

import com.nd.byteparser.annotation.ByteField;
import com.nd.pptshell.App;
import com.nd.pptshell.order.PPTShellMajorOrder;
import com.nd.pptshell.order.PPTShellUserOrder;
import com.nd.pptshell.order.bean.Order;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.User;

/**
 * 会议用户操作指令抽象类
 */
public abstract class UserOrder extends Order
{
	/**
	 * Terminator appended to each string field of LogonInfoOrder.
	 */
	private static final String STRING_END = "\0";

	/**
	 * 构造函数
	 * 
	 * @param subOrder
	 */
	public UserOrder(PPTShellUserOrder subOrder)
	{
		super(PPTShellMajorOrder.ACTION_USER, subOrder);
		if (Boolean.FALSE)
		{
			System.out.println(Hack.class);
		}
	}

	/**
	 * 修改用户昵称指令
	 *
	 */
	public static class ModifyNameOrder extends UserOrder
	{
		@ByteField(order = 0)
		public int id;
		@ByteField(order = 1)
		public String name;

		/**
		 * The name gets a trailing NUL; a null name becomes the text null plus NUL.
		 */
		public ModifyNameOrder(int id,String name)
		{
			super(PPTShellUserOrder.USER_MODIFY_NAME);
			this.id = id;
			this.name = name + "\0";
			if (Boolean.FALSE)
			{
				System.out.println(Hack.class);
			}
		}

	}

	/**
	 * 用户加入
	 *
	 */
	public static class OnlineOrder extends UserOrder
	{
		@ByteField(order = 0)
		private int id;
		@ByteField(order = 1)
		private String name;
		@ByteField(order = 2)
		private int isLogin;

		/**
		 * The constructor appends NUL to the name, but setName stores its argument unchanged,
		 * without that terminator.
		 */
		public OnlineOrder(int id, String name, int isLogin)
		{
			super(PPTShellUserOrder.USER_ONLINE);
			this.id = id;
			this.name = name + "\0";
			this.isLogin = isLogin;
			if (Boolean.FALSE)
			{
				System.out.println(Hack.class);
			}
		}

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public int getIsLogin() {
			return isLogin;
		}

		public void setIsLogin(int isLogin) {
			this.isLogin = isLogin;
		}
	}

	/**
	 * 发送登录信息
	 *
	 */
	public static class LogonInfoOrder extends UserOrder
	{
		@ByteField(order = 1)
		public String userName;
		@ByteField(order = 2)
		public int userId;
		@ByteField(order = 3)
		public String macKey;
		@ByteField(order = 4)
		public String accessToken;
		@ByteField(order = 5)
		public String realUserName;
		@ByteField(order = 6)
		public String sex;
		@ByteField(order = 7)
		public String subject;
		@ByteField(order = 8)
		public String nodeName;
		@ByteField(order = 9)
		public String orgId;

		/**
		 * Needs a non-null currentUser with a MAC token, since getMacToken() is dereferenced on
		 * both paths.
		 */
		public LogonInfoOrder(CurrentUser currentUser)
		{
			super(PPTShellUserOrder.NDUSER_LOGON_INFO);
			User user = null;
			try
			{
				// A failed profile lookup is only logged, which leaves user null and takes the
				// fallback path below.
				user = currentUser.getUserInfo();
			} catch (AccountException e)
			{
				e.printStackTrace();
			}
			if (user == null)
			{
				// Fallback path: the account name plus the token strings are sent, the profile
				// strings become a bare NUL, and userId keeps its default of 0.
				userName = App.getAccount() + STRING_END;
				macKey = currentUser.getMacToken().getMacKey() + STRING_END;
				accessToken = currentUser.getMacToken().getAccessToken() + STRING_END;
				realUserName = sex = subject = nodeName = orgId = STRING_END;
				return;
			}
			userName = user.getNickName();
			// TextUtils.isEmpty is true for both null and empty nicknames, so either falls back to
			// the account name before NUL is appended.
			if (TextUtils.isEmpty(userName))
			{
				userName = App.getAccount();
			}
			userName += STRING_END;
			userId = (int) user.getUid();
			macKey = currentUser.getMacToken().getMacKey() + STRING_END;
			accessToken = currentUser.getMacToken().getAccessToken() + STRING_END;

			// If get returns null here, concatenation yields the text null followed by NUL,
			// whereas gender and subject check for null and send a bare NUL; their String casts
			// throw ClassCastException for non-string values.
			realUserName = user.getOrgExInfo().get("real_name") + STRING_END;
			sex = (String) user.getOrgExInfo().get("gender");
			sex = sex == null ? STRING_END : sex + STRING_END;
			subject = (String) user.getOrgExInfo().get("subject");
			subject = subject == null ? STRING_END : subject + STRING_END;

			nodeName = user.getOrgExInfo().get("node_name") + STRING_END;
			orgId = user.getOrgExInfo().get("org_id") + STRING_END;
			if (Boolean.FALSE)
			{
				System.out.println(Hack.class);
			}
		}

	}
}
