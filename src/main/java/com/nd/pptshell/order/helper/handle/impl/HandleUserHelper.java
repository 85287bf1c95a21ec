/*
 * Decodes user and guest messages from the PC, choosing a case by the subtype. Most cases read int
 * fields at fixed offsets of the padding, plus UTF-8 or JSON text, and then update shared state in
 * ConstantUtils, GlobalParams or GuestInfoHelper. The online, login-info and disconnect cases post
 * sticky EventBus events, so screens that subscribe later still receive the latest one.
 */
package com.nd.pptshell.order.helper.handle.impl;

import com.alibaba.fastjson.JSON;
import com.nd.pptshell.bean.GuestInfo;
import com.nd.pptshell.bean.VersionInfo;
import com.nd.pptshell.collection.util.DeviceUtil;
import com.nd.pptshell.collection.util.UserUtil;
import com.nd.pptshell.event.ActiveDisconnectByPcEvent;
import com.nd.pptshell.event.UserChangeEvent;
import com.nd.pptshell.event.UserOnlineEvent;
import com.nd.pptshell.global.GlobalParams;
import com.nd.pptshell.order.PPTShellMajorOrder;
import com.nd.pptshell.order.PPTShellUserOrder;
import com.nd.pptshell.order.helper.handle.AHandleHelper;
import com.nd.pptshell.socket.MsgHeader;
import com.nd.pptshell.socket.SendStatisticsOrder;
import com.nd.pptshell.socket.TalkWithServer;
import com.nd.pptshell.thirdLogin.UsManagerHelper;
import com.nd.pptshell.util.ByteUtil;
import com.nd.pptshell.util.ConstantUtils;
import com.nd.pptshell.util.GuestInfoHelper;
import com.nd.pptshell.util.Log;
import com.nd.pptshell.util.LogUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.CurrentUser;

import java.io.UnsupportedEncodingException;

import org.greenrobot.eventbus.EventBus;

/**
 * 用户相关命令
 */
public class HandleUserHelper extends AHandleHelper
{
	private static final String Tag = "HandleUserHelper";

	public HandleUserHelper()
	{
		if (Boolean.FALSE)
		{
			System.out.println(Hack.class);
		}
	}

	@Override
	public void handle(MsgHeader msgHeader)
	{
		byte[] data = msgHeader.getPadding();
		PPTShellUserOrder order = PPTShellUserOrder.parseInt(msgHeader.getSubtype());
		PPTShellMajorOrder mOrder = PPTShellMajorOrder.parseInt(msgHeader.getMajorType());
		// Logs each incoming message with its major type, subtype and padding before dispatch.
		Log.w(Tag, "↓" + mOrder + " | " + order + LogUtils.paddingLog(msgHeader.getPadding()));
		switch (order)
		{
			//PC上线包响应
			case USER_ONLINE:
			{
				Log.i(Tag, "收到PC的上线包响应");

				// The first int of the padding is the host flag; only the value 1 makes this phone
				// the host.
				int isHost = ByteUtil.byte2Int(data, 0);
				ConstantUtils.IS_HOST = isHost == 1;

				int size = ByteUtil.byte2Int(data, 4);
				// The JSON text is everything after the two leading ints. For example, 58 bytes of
				// padding give 50 bytes of JSON, which are decoded with the platform default
				// charset.
				byte[] json = new byte[data.length - 8];
				System.arraycopy(data, 8, json, 0, json.length);
				String jsonStr = new String(json);

				Log.i(Tag, "PPTSHELL版本信息:" + jsonStr);
				GlobalParams.PCVersion = JSON.parseObject(jsonStr, VersionInfo.class);

				// Only an existing connection is told the handshake succeeded, and
				// GlobalParams.waitUI is called after that.
				if (GlobalParams.currentConnection != null)
				{
					GlobalParams.currentConnection.onOnlineSuccess();
					GlobalParams.waitUI();
				}
				// Once online, this phone answers the PC with its device data and its user data.
				SendStatisticsOrder hepler = TalkWithServer.getInstance().getmSendStatisticsOrder();
				hepler.sendDeviceInfo(DeviceUtil.getPhoneDeviceDataToPc());
				hepler.sendUserInfo(UserUtil.getPhoneUserDataToPc());
				EventBus.getDefault().postSticky(new UserOnlineEvent());
				break;
			}

			case GUEST_ONLINE:
			{
				GuestInfo guestInfo = new GuestInfo();
				guestInfo.id = ByteUtil.byte2Int(data, 0);
				guestInfo.power = ByteUtil.byte2Int(data, 4);
				// The name length is the message size minus twelve and minus the two leading ints.
				// For example, getSize 30 gives a 10-byte name starting at offset 8.
				int size = msgHeader.getSize() - 4 * 3 - 8;
				try
				{
					guestInfo.name = new String(data, 8, size, "utf-8");
				}
				catch (UnsupportedEncodingException e)
				{
					e.printStackTrace();
					// If decoding fails, the guest id becomes the displayed name.
					guestInfo.name = String.valueOf(guestInfo.id);
				}
				GuestInfoHelper.addGuestInfo(guestInfo);
				break;
			}
			case GUEST_OFFLINE:
			{
				int id = ByteUtil.byte2Int(data, 0);
				// An id that is not known yields null, and nothing further happens.
				GuestInfo guestInfo = GuestInfoHelper.removeGuestById(id);
				if (guestInfo == null)
				{
				}
				break;
			}
			case GUEST_MODIFY_NAME:
			{
				int id = ByteUtil.byte2Int(data, 0);
				// This uses the same arithmetic with one leading int, so getSize 26 gives 10 name
				// bytes starting at offset 4.
				int dataSize = msgHeader.getSize() - 4 * 3 - 4;
				String name;
				try
				{

					name = new String(data, 4, dataSize, "utf-8");

				}
				catch (UnsupportedEncodingException e)
				{
					e.printStackTrace();
					name = String.valueOf(id);
				}
				GuestInfoHelper.modifyGuestNameById(id, name);
				break;
			}
			case GUEST_MODIFY_POWER:
			{
				int id = ByteUtil.byte2Int(data, 0);
				int power = ByteUtil.byte2Int(data, 4);
				GuestInfoHelper.modifyGuestPowerById(id, power);
				break;
			}

			case CHANGE_HOST:
			{

				int id = ByteUtil.byte2Int(data, 0);

				// This follows the same rule as the online reply: 1 means host, and any other
				// value clears the flag.
				ConstantUtils.IS_HOST = id == 1;
				break;
			}

			case NDUSER_REQUEST_LOGON_INFO:
			{
				// The current user is rebroadcast only when one is logged in; otherwise the
				// request is dropped.
				CurrentUser user = UsManagerHelper.getUcNotChecked().getCurrentUser();
				if (user != null)
				{
					EventBus.getDefault().postSticky(new UserChangeEvent(user));
				}
				break;
			}

			case USER_PC_DISCONNECT_PHONE://pc主动断开
				// Posted sticky so the disconnect is still seen by a screen that subscribes
				// afterwards.
				EventBus.getDefault().postSticky(new ActiveDisconnectByPcEvent());
				break;
		}
	}
}
