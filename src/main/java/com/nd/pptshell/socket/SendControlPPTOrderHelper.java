/*
 * Builds ACTION_CONTROL and CONTROL_M2P_PPT orders that drive a presentation on the peer: plain
 * commands, play with a timing value, open a file by name, jump to a page, request a page's
 * remark, and insert text. Every method creates a MsgHeader with the same major type and subtype.
 * It writes the PPTShellControlPPTOrder command at the start of the padding, appends any argument
 * after it and calls sendOrder. Only the insert-text method returns sendOrder's result; the others
 * discard it, and no state is kept between calls.
 */
package com.nd.pptshell.socket;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.nd.pptshell.bean.StatisticaInfo;
import com.nd.pptshell.order.PPTShellControlOrder;
import com.nd.pptshell.order.PPTShellControlPPTOrder;
import com.nd.pptshell.order.PPTShellMajorOrder;
import com.nd.pptshell.util.ByteUtil;
import com.nd.pptshell.util.StatisticalUtil;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

public class SendControlPPTOrderHelper extends BaseSendOrderHelper {
	public SendControlPPTOrderHelper(ISocketHelper mSocketHelper) {
		super(mSocketHelper);
	}
	/**
	 * The padding is the encoded command alone, passed as-is instead of being copied into a new
	 * array.
	 */
	public void sendControlPPTOrder(PPTShellControlPPTOrder order) {
		
		MsgHeader mPackage = MsgHeader.obtianMsgHeader();
		mPackage.setMajorType(PPTShellMajorOrder.ACTION_CONTROL.ordinal());
		mPackage.setSubtype(PPTShellControlOrder.CONTROL_M2P_PPT.ordinal());
		
		byte[] cmd = ByteUtil.int2Byte(order.ordinal());
		mPackage.setPadding(cmd);
		
		mSocketHelper.sendOrder(mPackage);
	}
	public void sendPlayPPTOrder(int msec) {
		// Adds a usage record to StatisticalUtil before anything is sent, so the record is kept
		// even if the send fails.
		StatisticaInfo statisticaInfo = new StatisticaInfo(951);
		StatisticalUtil.getInstance().add(statisticaInfo);
		
		MsgHeader mPackage = MsgHeader.obtianMsgHeader();
		mPackage.setMajorType(PPTShellMajorOrder.ACTION_CONTROL.ordinal());
		mPackage.setSubtype(PPTShellControlOrder.CONTROL_M2P_PPT.ordinal());
		
		// Payload is the play command followed by msec as a 4-byte int, 8 bytes in all.
		byte[] cmd = ByteUtil.int2Byte(PPTShellControlPPTOrder.PPTSC_PLAY_PPT.ordinal());
		byte[] pageNumByte = ByteUtil.int2Byte(msec);
		byte[] padding = new byte[8];
		System.arraycopy(cmd, 0, padding, 0, 4);
		System.arraycopy(pageNumByte, 0, padding, 4, 4);
		mPackage.setPadding(padding);
		
		mSocketHelper.sendOrder(mPackage);
	}
	public void sendNativePlayPPTOrder(String filename) {
		MsgHeader mPackage = MsgHeader.obtianMsgHeader();
		mPackage.setMajorType(PPTShellMajorOrder.ACTION_CONTROL.ordinal());
		mPackage.setSubtype(PPTShellControlOrder.CONTROL_M2P_PPT.ordinal());
		
		byte[] cmd = ByteUtil.int2Byte(PPTShellControlPPTOrder.PPTCTL_OPEN.ordinal());
		// The filename follows the command as raw UTF-8 with no length prefix or terminator, so
		// the padding length alone marks where it ends. A null filename throws here.
		byte[] filename_bytes = filename.getBytes(Charset.forName("UTF-8"));
		byte[] padding = new byte[4+filename_bytes.length];
		System.arraycopy(cmd, 0, padding, 0, 4);
		System.arraycopy(filename_bytes, 0, padding, 4, filename_bytes.length);
		mPackage.setPadding(padding);
		
		mSocketHelper.sendOrder(mPackage);
	}
	public void sendControlPPTSkipOrder(int pageNum) {
		MsgHeader mPackage = MsgHeader.obtianMsgHeader();
		mPackage.setMajorType(PPTShellMajorOrder.ACTION_CONTROL.ordinal());
		mPackage.setSubtype(PPTShellControlOrder.CONTROL_M2P_PPT.ordinal());
		
		byte[] cmd = ByteUtil.int2Byte(PPTShellControlPPTOrder.PPTSC_SKIP.ordinal());
		byte[] pageNumByte = ByteUtil.int2Byte(pageNum);
		byte[] padding = new byte[8];
		System.arraycopy(cmd, 0, padding, 0, 4);
		System.arraycopy(pageNumByte, 0, padding, 4, 4);
		mPackage.setPadding(padding);
		
		mSocketHelper.sendOrder(mPackage);
	}
	/**
	 * Uses the same 8-byte layout as the skip order: the command, then the page number whose
	 * remark is requested.
	 */
	public void sendControlPPTRemarkOrder(int pageNum) {
		MsgHeader mPackage = MsgHeader.obtianMsgHeader();
		mPackage.setMajorType(PPTShellMajorOrder.ACTION_CONTROL.ordinal());
		mPackage.setSubtype(PPTShellControlOrder.CONTROL_M2P_PPT.ordinal());
		
		byte[] cmd = ByteUtil.int2Byte(PPTShellControlPPTOrder.PPTCTL_REMARK_REQUEST.ordinal());
		byte[] pageNumByte = ByteUtil.int2Byte(pageNum);
		byte[] padding = new byte[8];
		System.arraycopy(cmd, 0, padding, 0, 4);
		System.arraycopy(pageNumByte, 0, padding, 4, 4);
		mPackage.setPadding(padding);
		
		mSocketHelper.sendOrder(mPackage);
	}
    
    /**
     * Returns false without sending when content is null or empty, or when UTF-8 encoding is
     * unavailable. Otherwise it returns whatever sendOrder reports.
     */
    public boolean sendControlInsertTextOrder(String content){
    	 boolean isSuccess = false;
        if (!TextUtils.isEmpty(content)) {
            // The text is wrapped as a JSON object with a single content field, so hi becomes
            // {"content":"hi"}. That string is UTF-8 encoded and placed after the command word.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("content", content);
            String TextJson = jsonObject.toJSONString();
        	byte[] textBytes = null;
			try {
				textBytes = new String(TextJson).getBytes("utf-8");
			} catch (UnsupportedEncodingException e) {
				return isSuccess;
			}
			MsgHeader mPackage = MsgHeader.obtianMsgHeader();
			mPackage.setMajorType(PPTShellMajorOrder.ACTION_CONTROL.ordinal());
			mPackage.setSubtype(PPTShellControlOrder.CONTROL_M2P_PPT.ordinal());

			byte[] cmd = ByteUtil.int2Byte(PPTShellControlPPTOrder.PPTCTL_INSERT_TEXT.ordinal());

			byte[] padding = new byte[4 + textBytes.length];
			System.arraycopy(cmd, 0, padding, 0, 4);
			System.arraycopy(textBytes, 0, padding, 4, textBytes.length);
			mPackage.setPadding(padding);

			isSuccess = mSocketHelper.sendOrder(mPackage);
        }
    	return isSuccess;
    }
}
