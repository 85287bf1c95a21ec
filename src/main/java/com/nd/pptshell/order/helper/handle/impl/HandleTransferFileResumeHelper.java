package com.nd.pptshell.order.helper.handle.impl;

import com.nd.pptshell.event.FileResumeTransEvent;
import com.nd.pptshell.event.FileResumeUploadExistEvent;
import com.nd.pptshell.order.PPTShellMajorOrder;
import com.nd.pptshell.order.PPTShellTransferFileResumeOrder;
import com.nd.pptshell.order.helper.handle.AHandleHelper;
import com.nd.pptshell.socket.MsgHeader;
import com.nd.pptshell.util.ByteUtil;
import com.nd.pptshell.util.FileWriterHelper;
import com.nd.pptshell.util.Log;
import com.nd.pptshell.util.LogUtils;

import java.io.UnsupportedEncodingException;

import org.greenrobot.eventbus.EventBus;

/**
 * 文件断点续传
 */
public class HandleTransferFileResumeHelper extends AHandleHelper {
	private static final String Tag = "HandleTransferFileResumeHelper";

	/**
	 * 文件存在
	 */
	public static final int FILE_STATE_EXISTS = 1;
	
	/**
	 * 文件不存在
	 */
	public static final int FILE_STATE_NOT_EXISTS = 2;
	
	/**
	 * 文件不完整
	 */
	public static final int FILE_STATE_INCOMPLETE = 3;

	@Override
	public void handle(MsgHeader header) {
		// 消息类型
		int order = header.getSubtype();
		final byte[] padding = header.getPadding();
		PPTShellTransferFileResumeOrder orderEnum = PPTShellTransferFileResumeOrder.parseInt(order);
		PPTShellMajorOrder majorOrder = PPTShellMajorOrder.parseInt(header.getMajorType());
		Log.w(Tag, "↓" + majorOrder + " | " + orderEnum + LogUtils.paddingLog(padding));
		switch (orderEnum) {
		// 接收文件开始
		case TFC_TRANSFER_FILE_START:
			int filelength = ByteUtil.byte2Int(padding, 0);
			int crc = ByteUtil.byte2Int(padding, 4);
			int fileType = ByteUtil.byte2Int(padding, 8);
			String fileText = "invaild";
			try {
				fileText = new String(padding, 16, padding.length - 17,"utf-8");
			} catch (Exception e) {
			}
			Log.i(Tag, "开始接收文件:" + fileText);
			break;
		// 接收文件结束
		case TFC_TRANSFER_FILE_END:
			int cid = ByteUtil.byte2Int(padding, 0);
			FileWriterHelper.close(cid);
			break;
		// 接收文件数据
		case TFC_TRANSFER_FILE_DATA:
			cid = ByteUtil.byte2Int(padding, 0);
			int dataSize = header.getSize() - 12 - 4;
			FileWriterHelper.write(padding, 4, dataSize, cid);
			break;
		// 文件打断
		case TFC_TRANSFER_FILE_ALL_INTERRUPT:
			int fileSize = ByteUtil.byte2Int(padding, 0);
			int crcResume = ByteUtil.byte2Int(padding, 4);
			int fileTpye = ByteUtil.byte2Int(padding, 8);
			int resumePosition = ByteUtil.byte2Int(padding, 12);
			String fileStr = "invaild";
			try {
				fileStr = new String(padding, 16, padding.length - 17,
						"utf-8");
			} catch (Exception e) {
			}
			String[] txt = fileStr.split("\u0000");
			String filePath = txt.length > 1 ? txt[1] : "";
			Log.i(Tag, "开始接收文件:" + txt[0] + "文件路径:" + filePath);
			FileResumeTransEvent event = new FileResumeTransEvent(txt[0],filePath, crcResume,resumePosition, fileSize, fileTpye);
			EventBus.getDefault().postSticky(event);
			break;
		// 文件重传校验
		case TFC_TRANSFER_FILE_CHECK_RESULT:
			int fileResultId = ByteUtil.byte2Int(padding, 0);
			int crcRusume = ByteUtil.byte2Int(padding, 4);
			int positionResume = ByteUtil.byte2Int(padding, 8);
			String filename = "";
			try {
				filename = new String(padding, 12, padding.length - 13, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			// 文件不存在
			if (fileResultId == FILE_STATE_NOT_EXISTS) {
				FileResumeUploadExistEvent eventResumeFile = new FileResumeUploadExistEvent(false,false,filename,0,0);
				EventBus.getDefault().post(eventResumeFile);
			}
			// 文件存在
			else if (fileResultId == FILE_STATE_EXISTS) {
				FileResumeUploadExistEvent eventResumeFile = new FileResumeUploadExistEvent(true,false,filename,0,0); 
				EventBus.getDefault().post(eventResumeFile);
			}
			// 文件不完整
			else if (fileResultId == FILE_STATE_INCOMPLETE) {
				FileResumeUploadExistEvent eventResumeFile = new FileResumeUploadExistEvent(false,true,filename,crcRusume,positionResume);
				EventBus.getDefault().post(eventResumeFile);
			}
			break;
		default:
			break;
		}
	}

}
