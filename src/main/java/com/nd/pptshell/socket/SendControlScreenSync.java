/*
 * Sends mobile screen-sync start, stop and change orders as ACTION_CONTROL and
 * CONTROL_M2P_MOBILE_SCREEN messages. Start and change write width, height and an id into the
 * shared 64-byte buffer point and send it whole behind the 4-byte command, so their payload is
 * always 68 bytes. Stop sends the command alone. The buffer is never cleared, so any bytes a call
 * does not overwrite keep their values from earlier calls.
 */
package com.nd.pptshell.socket;

import com.nd.pptshell.order.PPTShellControlOrder;
import com.nd.pptshell.order.PPTShellControlScreenSync;
import com.nd.pptshell.order.PPTShellMajorOrder;
import com.nd.pptshell.util.ByteUtil;

public class SendControlScreenSync extends BaseSendOrderHelper{
	/**
	 * Reused by every start and change call. Its fixed size limits the id to 52 encoded bytes for
	 * start and 56 for change; a longer id makes arraycopy throw.
	 */
	private byte[] point = new byte[64];
	public SendControlScreenSync(ISocketHelper mSocketHelper) {
		super(mSocketHelper);
	}
	public void screenSyncStart(int w, int h, String uniqueId, int targetId){
		System.arraycopy(ByteUtil.int2Byte(w), 0, point, 0, 4);
		System.arraycopy(ByteUtil.int2Byte(h), 0, point, 4, 4);
		// id is written null-terminated, followed by the target id
		int uniqueIdLenth = ByteUtil.string2Byte(uniqueId).length + 1;
		System.arraycopy(ByteUtil.string2Byte(uniqueId + "\0"), 0, point, 8, uniqueIdLenth);
		// Only 3 of targetId's encoded bytes are copied, right after the terminator. With a 3-byte
		// id they land at offsets 12 to 14.
		System.arraycopy(ByteUtil.int2Byte(targetId), 0, point, 8 + uniqueIdLenth , 3);
		
		int major = PPTShellMajorOrder.ACTION_CONTROL.ordinal();
		int subtype = PPTShellControlOrder.CONTROL_M2P_MOBILE_SCREEN.ordinal();
		int cmd = PPTShellControlScreenSync.SCREENSYNC_START.ordinal();
		MsgHeader msgHeader = wrapMsgHeader(major, subtype, cmd, point);
		mSocketHelper.sendOrder(msgHeader);
	}
	
	public void screenSyncStop(){
		int major = PPTShellMajorOrder.ACTION_CONTROL.ordinal();
		int subtype = PPTShellControlOrder.CONTROL_M2P_MOBILE_SCREEN.ordinal();
		int cmd = PPTShellControlScreenSync.SCREENSYNC_STOP.ordinal();
		MsgHeader msgHeader = wrapMsgHeader(major, subtype, cmd);
		mSocketHelper.sendOrder(msgHeader);
	}
	
	public void screenSyncChange(int w, int h, String uniqueId){
		System.arraycopy(ByteUtil.int2Byte(w), 0, point, 0, 4);
		System.arraycopy(ByteUtil.int2Byte(h), 0, point, 4, 4);
		// Unlike start, this writes no terminator and no target id. An id shorter than the
		// previous one leaves the old tail bytes in place after it.
		System.arraycopy(ByteUtil.string2Byte(uniqueId), 0, point, 8, ByteUtil.string2Byte(uniqueId).length);
		
		int major = PPTShellMajorOrder.ACTION_CONTROL.ordinal();
		int subtype = PPTShellControlOrder.CONTROL_M2P_MOBILE_SCREEN.ordinal();
		int cmd = PPTShellControlScreenSync.SCREENSYNC_CHANGE.ordinal();
		MsgHeader msgHeader = wrapMsgHeader(major, subtype, cmd, point);
		mSocketHelper.sendOrder(msgHeader);
	}
	
	/**
	 * Command-only padding of 4 bytes, used by stop.
	 */
	private MsgHeader wrapMsgHeader(int major, int subtype, int cmd){
		MsgHeader mPackage = MsgHeader.obtianMsgHeader();
		mPackage.setMajorType(major);
		mPackage.setSubtype(subtype);
		byte[] cmdarry = ByteUtil.int2Byte(cmd);
		byte[] padding = new byte[4];
		
		System.arraycopy(cmdarry, 0, padding, 0, 4);
		mPackage.setPadding(padding);
		return mPackage;
	}
	
	/**
	 * Copies the command into bytes 0-3 and params after it; with the 64-byte point buffer this
	 * gives 68 bytes.
	 */
	private MsgHeader wrapMsgHeader(int major, int subtype, int cmd, byte[] params){
		MsgHeader mPackage = MsgHeader.obtianMsgHeader();
		mPackage.setMajorType(major);
		mPackage.setSubtype(subtype);
		int paramslen = params.length;
		byte[] cmdarry = ByteUtil.int2Byte(cmd);
		
		byte[] padding = new byte[paramslen + 4];
		
		System.arraycopy(cmdarry, 0, padding, 0, 4);
		System.arraycopy(params, 0, padding, 4, paramslen);
		mPackage.setPadding(padding);
		return mPackage;
	}
}
