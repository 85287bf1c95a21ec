/*
 * Sends one pull-data request asking the PC for its current main PPT file. The request carries
 * only the major and sub-order ordinals, with no payload, and goes through the inherited socket
 * helper.
 */
package com.nd.pptshell.socket;

import com.nd.pptshell.order.PPTShellMajorOrder;
import com.nd.pptshell.order.PPTShellPullOrder;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 拉数据指令类
 */
public class SendPullOrderHelper extends BaseSendOrderHelper {
	
	public SendPullOrderHelper(ISocketHelper mSocketHelper) {
		super(mSocketHelper);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}


	/**
	 * 申请PC当前主PPT文件流,用于同步
	 */
	public void SendSyncOpeningPPTFromPC() {
		MsgHeader msgHeader = WrapData.wrap(PPTShellMajorOrder.ACTION_PULL_DATA.ordinal(),
				PPTShellPullOrder.PULL_P2M_PPT_FILE.ordinal());
		mSocketHelper.sendOrder(msgHeader);
	}
}
