/*
 * Runs the same batched magnifier protocol as SendControlMagnifier, but sends to subtype
 * CONTROL_M2P_MAGNIFIER_V2 with PPTShellControlNewMagnifierOrder commands, and adds spotlight and
 * rectangle orders. Start, Move and End push points through addCoordinate into the shared buffer
 * baos, which sendMoveOrder flushes every five points and again at End. Start and End bracket the
 * points with (-1,-1) and (-2,-2) markers. The spotlight and rectangle orders bypass the buffer;
 * wrapMsgHeader builds each one as a 4-byte command followed by its parameters.
 */
package com.nd.pptshell.socket;

import com.nd.pptshell.order.PPTShellControlNewMagnifierOrder;
import com.nd.pptshell.order.PPTShellControlOrder;
import com.nd.pptshell.order.PPTShellMajorOrder;
import com.nd.pptshell.util.ArrayUtils;
import com.nd.pptshell.util.ByteUtil;

import java.io.ByteArrayOutputStream;

public class SendControlNewMagnifier extends BaseSendOrderHelper {
	/**
	 * Holds x,y float pairs not yet sent; cur_coord_num counts them, and sendMoveOrder clears both
	 * at the same time.
	 */
	private ByteArrayOutputStream baos = new ByteArrayOutputStream();
	private final int MAX_COORD_NUM = 5;
	private int cur_coord_num = 0;
	public SendControlNewMagnifier(ISocketHelper mSocketHelper) {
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
		mPackage.setSubtype(PPTShellControlOrder.CONTROL_M2P_MAGNIFIER_V2.ordinal());
		
		byte[] cmd = ByteUtil
				.int2Byte(PPTShellControlNewMagnifierOrder.MAGNIFIER_OPEN.ordinal());
		byte[] padding = new byte[4];
		System.arraycopy(cmd, 0, padding, 0, 4);
		mPackage.setPadding(padding);
		mSocketHelper.sendOrder(mPackage);
	}
	public void SendMagnifierClose() {
		MsgHeader mPackage = MsgHeader.obtianMsgHeader();
		mPackage.setMajorType(PPTShellMajorOrder.ACTION_CONTROL.ordinal());
		mPackage.setSubtype(PPTShellControlOrder.CONTROL_M2P_MAGNIFIER_V2.ordinal());
		
		byte[] cmd = ByteUtil
				.int2Byte(PPTShellControlNewMagnifierOrder.MAGNIFIER_TOGGLE.ordinal());
		byte[] padding = new byte[4];
		System.arraycopy(cmd, 0, padding, 0, 4);
		mPackage.setPadding(padding);
		mSocketHelper.sendOrder(mPackage);
	}

    /**
     * Payload is the command then an int flag: 0x01 turns the spotlight on and 0x02 turns it off.
     * The on-message is built first and replaced when isTurnOn is false.
     */
    public void SendMagnifierSpotLight(boolean isTurnOn){
        int major = PPTShellMajorOrder.ACTION_CONTROL.ordinal();
        int subtype = PPTShellControlOrder.CONTROL_M2P_MAGNIFIER_V2.ordinal();
        int cmd = PPTShellControlNewMagnifierOrder.MAGNIFIER_SPOTLIGHT.ordinal();
        MsgHeader msgHeader = wrapMsgHeader(major, subtype, cmd, ByteUtil.int2Byte(0x01));
        if(!isTurnOn){
            msgHeader = wrapMsgHeader(major, subtype, cmd, ByteUtil.int2Byte(0x02));
        }
        mSocketHelper.sendOrder(msgHeader);
    }

    /**
     * Sends a rectangle directly and leaves the coordinate buffer untouched. The payload is the
     * command, an int 1, then x, y, width and height in that order. Each value arrives as
     * already-encoded bytes, so the caller sets its size and format.
     */
    public void SendMagnifierMoveOrder(byte[] x, byte[] y, byte[] width, byte[] height){
        int major = PPTShellMajorOrder.ACTION_CONTROL.ordinal();
        int subtype = PPTShellControlOrder.CONTROL_M2P_MAGNIFIER_V2.ordinal();
        int cmd = PPTShellControlNewMagnifierOrder.MAGNIFIER_MOVE.ordinal();
        byte[] fourth = ByteUtil.int2Byte(0x01);
        byte[] param = ArrayUtils.concatenate(x, y, width, height);
        MsgHeader msgHeader = wrapMsgHeader(major, subtype, cmd, ArrayUtils.concatenate(fourth, param));
        mSocketHelper.sendOrder(msgHeader);
    }

	/**
	 * The counter advances before the write. If a write throws, the exception is only printed and
	 * the batching carries on.
	 */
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
	 * Start followed directly by End gives four points: the -1 marker, two positions and the -2
	 * marker. That is 32 data bytes and a 36-byte padding. Four points before End become five,
	 * which flushes, and the end marker then goes out alone as 8 bytes.
	 */
	private void sendMoveOrder() {
		cur_coord_num = 0;
		byte[] data = baos.toByteArray();
		baos.reset();
		if (data != null && data.length > 0 && (data.length % 8) == 0) {
			MsgHeader mPackage = MsgHeader.obtianMsgHeader();
			mPackage.setMajorType(PPTShellMajorOrder.ACTION_CONTROL.ordinal());
			mPackage.setSubtype(PPTShellControlOrder.CONTROL_M2P_MAGNIFIER_V2.ordinal());
			
			byte[] cmd = ByteUtil
					.int2Byte(PPTShellControlNewMagnifierOrder.MAGNIFIER_MOVE.ordinal());
			byte[] padding = new byte[data.length + 4];
			System.arraycopy(cmd, 0, padding, 0, 4);
			System.arraycopy(data, 0, padding, 4, data.length);
			mPackage.setPadding(padding);
			mSocketHelper.sendOrder(mPackage);
		}
	}

    /**
     * Puts the command in bytes 0-3 and copies params after it, so the payload size is
     * params.length plus 4. params must be non-null.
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
