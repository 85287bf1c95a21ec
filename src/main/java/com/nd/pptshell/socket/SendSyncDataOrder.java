/*
 * Builds sync-data requests: PPT thumbnail requests, save or discard of PPT changes, and
 * high-definition thumbnail requests. Unlike the other senders, it fills a MsgHeader from
 * MsgHeader.obtianMsgHeader directly, setting the major type, the subtype and an optional padding.
 * Plain thumbnail requests use a binary padding: a 4-byte count followed by one 4-byte value per
 * page index. High-definition requests instead carry Gson-serialized HDThumbParam JSON with no NUL
 * terminator.
 */
package com.nd.pptshell.socket;

import com.google.gson.Gson;
import com.nd.pptshell.bean.HDThumbParam;
import com.nd.pptshell.order.PPTShellMajorOrder;
import com.nd.pptshell.order.PPTShellSyncDataOrder;
import com.nd.pptshell.util.ByteUtil;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 同步数据指令类
 */
public class SendSyncDataOrder extends BaseSendOrderHelper {
	private static final String Tag = "SendSyncDataOrder";
	
	public SendSyncDataOrder(ISocketHelper mSocketHelper) {
		super(mSocketHelper);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * 请求PC端的PPT几个缩略图
	 * @param index
	 */
	public void sendRequestPPTThumbOrder(int[] index) {
		MsgHeader mPackage = MsgHeader.obtianMsgHeader();
		mPackage.setMajorType(PPTShellMajorOrder.ACTION_SYNC_DATA.ordinal());
		mPackage.setSubtype(PPTShellSyncDataOrder.M2P_REQUEST_PPT_THUMB.ordinal());

		// The padding holds one count slot plus one slot per index. For example, {3,7} gives 12
		// bytes: 2 at offset 0, 3 at 4, 7 at 8. An empty array yields 4 bytes holding count 0, and
		// a null array throws.
		byte[] padding = new byte[(index.length+1) * 4];
		byte[] indexCount = ByteUtil.int2Byte(index.length);
		// Exactly four bytes are copied, so ByteUtil.int2Byte must return at least four bytes or
		// arraycopy throws.
		System.arraycopy(indexCount, 0, padding, 0, 4);
		for(int i=0; i<index.length; i++){
			byte[] indexs = ByteUtil.int2Byte(index[i]);
			System.arraycopy(indexs, 0, padding, (i+1) * 4, 4);
		}
		
		mPackage.setPadding(padding);
		
		mSocketHelper.sendOrder(mPackage);
	}

	/**
	 * 请求PC端的PPT的缩略图
	 * @param index 具体哪一页的PPT
	 */
	public void sendRequestPPTThumbOrder(int index) {
		MsgHeader mPackage = MsgHeader.obtianMsgHeader();
		mPackage.setMajorType(PPTShellMajorOrder.ACTION_SYNC_DATA.ordinal());
		mPackage.setSubtype(PPTShellSyncDataOrder.M2P_REQUEST_PPT_THUMB.ordinal());

		// Same layout as the array form with one element: count 1 in bytes 0 to 3, then the page
		// index in bytes 4 to 7.
		byte[] padding = new byte[8];
		byte[] indexCount = ByteUtil.int2Byte(1);
		byte[] indexs = ByteUtil.int2Byte(index);
		System.arraycopy(indexCount, 0, padding, 0, 4);
		System.arraycopy(indexs, 0, padding, 4, 4);
		
		mPackage.setPadding(padding);
		
		mSocketHelper.sendOrder(mPackage);
	}

	/**
	 * 通知PC端是否要保存PPT的修改
	 * @param save true 表示需要保存 false 表示无需保存
	 */
	public void sendSavePPTChangeOrder(boolean save) {
		MsgHeader mPackage = MsgHeader.obtianMsgHeader();
		mPackage.setMajorType(PPTShellMajorOrder.ACTION_SYNC_DATA.ordinal());
		// The save decision is carried only by the subtype; no padding is attached.
		if (save) {
			mPackage.setSubtype(PPTShellSyncDataOrder.M2P_SAVE_CHANGE.ordinal());
		} else {
			mPackage.setSubtype(PPTShellSyncDataOrder.M2P_NOT_SAVE_CHANGE.ordinal());
		}
		mSocketHelper.sendOrder(mPackage);
	}

	/**
	 * 请求PC端的PPT高清缩略图,该函数只能同步一张图
	 * @param index 图片的页数
	 */
	public void sendRequestPPTHDThumbOrder(int index, int w, int h) {
		HDThumbParam param = new HDThumbParam();
		// The single index is wrapped in a one-element array so the JSON has the same shape as the
		// multi-page overload.
		int[] in = {index};
		param.setIndex(in);
		param.setWidth(w);
		param.setHeight(h);
		
		
		Gson gson = new Gson();
		String strJson = gson.toJson(param);
		
		MsgHeader mPackage = MsgHeader.obtianMsgHeader();
		mPackage.setMajorType(PPTShellMajorOrder.ACTION_SYNC_DATA.ordinal());
		mPackage.setSubtype(PPTShellSyncDataOrder.M2P_REQUEST_PPT_HD_THUMB.ordinal());
		
		// Unlike the other JSON payloads, no NUL is appended here; the bytes use the platform
		// default charset.
		byte[] padding = strJson.getBytes();
		mPackage.setPadding(padding);
		
		mSocketHelper.sendOrder(mPackage);
	}
	/**
	 * 请求PC端的PPT的高清缩略图,可同步多张图
	 * @param index 图片的页数列表
	 */
	public void sendRequestPPTHDThumbOrder(int[] index, int w, int h) {
		HDThumbParam param = new HDThumbParam();
		param.setIndex(index);
		param.setWidth(w);
		param.setHeight(h);
		
		Gson gson = new Gson();
		String strJson = gson.toJson(param);
		
		MsgHeader mPackage = MsgHeader.obtianMsgHeader();
		mPackage.setMajorType(PPTShellMajorOrder.ACTION_SYNC_DATA.ordinal());
		mPackage.setSubtype(PPTShellSyncDataOrder.M2P_REQUEST_PPT_HD_THUMB.ordinal());
		
		byte[] padding = strJson.getBytes();
		mPackage.setPadding(padding);
		
		mSocketHelper.sendOrder(mPackage);
	}
}
