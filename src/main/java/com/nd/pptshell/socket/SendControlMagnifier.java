/*
 * Streams magnifier drag points to the peer as batched MAGNIFIER_MOVE orders under ACTION_CONTROL
 * and CONTROL_M2P_MAGNIFIER, and also sends open and close commands. Start, Move and End all feed
 * addCoordinate, which appends each point as two 4-byte floats to the shared buffer baos and
 * flushes it through sendMoveOrder once five points are pending. Start first appends a (-1,-1)
 * marker, and End appends a (-2,-2) marker and then flushes whatever is left, so a gesture runs
 * Start, any number of Moves, then End.
 */
package com.nd.pptshell.socket;

import com.nd.pptshell.order.PPTShellControlMagnifierOrder;
import com.nd.pptshell.order.PPTShellControlOrder;
import com.nd.pptshell.order.PPTShellMajorOrder;
import com.nd.pptshell.util.ByteUtil;

import java.io.ByteArrayOutputStream;

public class SendControlMagnifier extends BaseSendOrderHelper {
	/**
	 * Pending coordinate bytes, 8 per point; emptied together with cur_coord_num on each flush.
	 */
	private ByteArrayOutputStream baos = new ByteArrayOutputStream();
	private final int MAX_COORD_NUM = 5;
	private int cur_coord_num = 0;
	public SendControlMagnifier(ISocketHelper mSocketHelper) {
		super(mSocketHelper);
	}
	public void SendMagnifierStart(float x, float y) {
		addCoordinate(-1, -1);
		addCoordinate(x, y);
	}
	public void SendMagnifierMove(float x, float y) {
		addCoordinate(x, y);
	}
	public void SendMagnifierEnd(float x, float y) {
		addCoordinate(x, y);
		addCoordinate(-2, -2);
		sendMoveOrder();
	}
	public void SendMagnifierOpen() {
		MsgHeader mPackage = MsgHeader.obtianMsgHeader();
		mPackage.setMajorType(PPTShellMajorOrder.ACTION_CONTROL.ordinal());
		mPackage.setSubtype(PPTShellControlOrder.CONTROL_M2P_MAGNIFIER.ordinal());
		
		byte[] cmd = ByteUtil
				.int2Byte(PPTShellControlMagnifierOrder.MAGNIFIER_OPEN.ordinal());
		byte[] padding = new byte[4];
		System.arraycopy(cmd, 0, padding, 0, 4);
		mPackage.setPadding(padding);
		mSocketHelper.sendOrder(mPackage);
	}
	/**
	 * The only payload word is MAGNIFIER_TOGGLE; there is no separate close command.
	 */
	public void SendMagnifierClose() {
		MsgHeader mPackage = MsgHeader.obtianMsgHeader();
		mPackage.setMajorType(PPTShellMajorOrder.ACTION_CONTROL.ordinal());
		mPackage.setSubtype(PPTShellControlOrder.CONTROL_M2P_MAGNIFIER.ordinal());
		
		byte[] cmd = ByteUtil
				.int2Byte(PPTShellControlMagnifierOrder.MAGNIFIER_TOGGLE.ordinal());
		byte[] padding = new byte[4];
		System.arraycopy(cmd, 0, padding, 0, 4);
		mPackage.setPadding(padding);
		mSocketHelper.sendOrder(mPackage);
	}
	private void addCoordinate(float x, float y) {
		cur_coord_num++;
		try {
			baos.write(ByteUtil.float2Byte(x));
			baos.write(ByteUtil.float2Byte(y));
			if (cur_coord_num >= MAX_COORD_NUM) {
				sendMoveOrder();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * The counter and buffer are cleared before the length check, so a buffer that is empty, or
	 * whose length is not a multiple of 8 after a failed write, is dropped unsent. Example: Start
	 * plus three Moves reach five points, giving 40 data bytes and a 44-byte padding.
	 */
	private void sendMoveOrder() {
		cur_coord_num = 0;
		byte[] data = baos.toByteArray();
		baos.reset();
		if (data != null && data.length > 0 && (data.length % 8) == 0) {
			MsgHeader mPackage = MsgHeader.obtianMsgHeader();
			mPackage.setMajorType(PPTShellMajorOrder.ACTION_CONTROL.ordinal());
			mPackage.setSubtype(PPTShellControlOrder.CONTROL_M2P_MAGNIFIER.ordinal());
			
			byte[] cmd = ByteUtil
					.int2Byte(PPTShellControlMagnifierOrder.MAGNIFIER_MOVE.ordinal());
			byte[] padding = new byte[data.length + 4];
			System.arraycopy(cmd, 0, padding, 0, 4);
			System.arraycopy(data, 0, padding, 4, data.length);
			mPackage.setPadding(padding);
			mSocketHelper.sendOrder(mPackage);
		}
	}
}
