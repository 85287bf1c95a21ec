/*
 * Sends quick-version video player commands to the PC. Every method uses the control major order
 * and the video-operation sub-order, and differs only in the operation ordinal taken from
 * PPTShellQuickVideoOrder. Open, volume and progress also carry a NUL-terminated JSON payload
 * built by string concatenation. The other methods send only the header. No state is kept beyond
 * the inherited socket helper and the log tag.
 */
package com.nd.pptshell.socket;

import com.nd.pptshell.order.PPTShellControlOrder;
import com.nd.pptshell.order.PPTShellMajorOrder;
import com.nd.pptshell.order.PPTShellQuickVideoOrder;
import com.nd.pptshell.util.Log;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 快速版视频播放指令类
 */

public class SendQuickVideoDataOrder extends BaseSendOrderHelper {

	private final static String TAG = "SendQuickVideoDataOrder";
	
	public SendQuickVideoDataOrder(ISocketHelper mSocketHelper) {
		super(mSocketHelper);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * 打开视频
	 * @param url_path
	 */
	public void sendQuickVideoOpen(int playType, String url_path){
		int major = PPTShellMajorOrder.ACTION_CONTROL.ordinal();
		int minor = PPTShellControlOrder.CONTROL_M2P_VIDEO_OPER.ordinal();
		// Operation codes are enum ordinals, so the order of the constants in
		// PPTShellQuickVideoOrder is part of the protocol.
		int movType = PPTShellQuickVideoOrder.MVO_OPEN.ordinal();
		// 转义反斜杠和引号,保证路径不会破坏JSON结构
		String escapedPath = url_path == null ? null : url_path.replace("\\", "\\\\").replace("\"", "\\\"");
		// playType is written as a bare number and the path as a quoted string. For example, type
		// 2 with the path C:\a"b gives {"file_from":2,"file_path":"C:\\a\"b"}. A null path becomes
		// the quoted text null.
		String temp="{\"file_from\":"+playType+",\"file_path\":\""+escapedPath+"\"}";

		// The trailing NUL terminates the string for the receiver; the bytes use the platform
		// default charset.
		byte[] param = (temp+'\0').getBytes();
		MsgHeader msgHeader = WrapData.wrap(major, minor, movType, param);
		mSocketHelper.sendOrder(msgHeader);
		// Only types 1 (URL stream) and 2 (local playback) are logged; any other value is still
		// sent, just without a log line.
		if(playType == 1)
			Log.i(TAG,"sendQuickVideoOpen():通知PC读取URL视频流播放方式打开!!!");
		else if(playType == 2) 
			Log.i(TAG,"sendQuickVideoOpen():通知PC本地播放方式打开!!!");
	}
	
	/**
	 * 播放视频
	 */
	public void sendQuickVideoPlay(){
		int major = PPTShellMajorOrder.ACTION_CONTROL.ordinal();
		int minor = PPTShellControlOrder.CONTROL_M2P_VIDEO_OPER.ordinal();
		int movType = PPTShellQuickVideoOrder.MVO_PLAY.ordinal();

		MsgHeader msgHeader = WrapData.wrap(major, minor,movType);
		mSocketHelper.sendOrder(msgHeader);
		Log.i(TAG,"sendQuickVideoPlay():通知PC播放!!!");
	}

	/**
	 * 暂停播放
	 */
	public void sendQuickVideoPause(){
		int major = PPTShellMajorOrder.ACTION_CONTROL.ordinal();
		int minor = PPTShellControlOrder.CONTROL_M2P_VIDEO_OPER.ordinal();
		int movType = PPTShellQuickVideoOrder.MVO_PAUSE.ordinal();

		MsgHeader msgHeader = WrapData.wrap(major, minor,movType);
		mSocketHelper.sendOrder(msgHeader);
		Log.i(TAG,"sendQuickVideoPause():通知PC暂停播放!!!");
	}

	/**
	 * 关闭播放
	 */
	public void sendQuickVideoClose(){
		int major = PPTShellMajorOrder.ACTION_CONTROL.ordinal();
		int minor = PPTShellControlOrder.CONTROL_M2P_VIDEO_OPER.ordinal();
		int movType = PPTShellQuickVideoOrder.MVO_CLOSE.ordinal();

		MsgHeader msgHeader = WrapData.wrap(major, minor,movType);
		mSocketHelper.sendOrder(msgHeader);
		Log.i(TAG,"sendQuickVideoClose():通知PC关闭播放!!!");
	}

	/**
	 * 停止播放
	 */
	public void sendQuickVideoStop(){
		int major = PPTShellMajorOrder.ACTION_CONTROL.ordinal();
		int minor = PPTShellControlOrder.CONTROL_M2P_VIDEO_OPER.ordinal();
		int movType = PPTShellQuickVideoOrder.MVO_STOP.ordinal();

		MsgHeader msgHeader = WrapData.wrap(major, minor,movType);
		mSocketHelper.sendOrder(msgHeader);
		Log.i(TAG,"sendQuickVideoStop():通知PC停止播放!!!");
	}
	
	/**
	 * 调节音量
	 * @param volume
	 */
	public void sendQuickVideoVolume(int volume){
		int major = PPTShellMajorOrder.ACTION_CONTROL.ordinal();
		int minor = PPTShellControlOrder.CONTROL_M2P_VIDEO_OPER.ordinal();
		int movType = PPTShellQuickVideoOrder.MVO_VOLUME_CHANGE.ordinal();
        // The volume is written as a bare JSON number, for example 30 gives {"volume_pos":30}, and
        // no log line follows.
        String temp = "{\"volume_pos\":"+volume+"}";
		byte[] param = (temp+'\0').getBytes();
		MsgHeader msgHeader = WrapData.wrap(major, minor,
				movType, param);
		mSocketHelper.sendOrder(msgHeader);
	}

	/**
	 * 调节播放位置
	 * @param time
	 */
	public void sendQuickVideoProgress(long time){
		int major = PPTShellMajorOrder.ACTION_CONTROL.ordinal();
		int minor = PPTShellControlOrder.CONTROL_M2P_VIDEO_OPER.ordinal();
		int movType = PPTShellQuickVideoOrder.MVO_POSITION_CHANGE.ordinal();
        // The position is a long written unquoted, for example 1500 gives {"play_position":1500}.
        String temp = "{\"play_position\":"+time+"}";
		byte[] param = (temp+'\0').getBytes();
		MsgHeader msgHeader = WrapData.wrap(major, minor,movType, param);
		mSocketHelper.sendOrder(msgHeader);
		Log.i(TAG,"sendQuickVideoProgress():通知PC调整进度!!!");
	}

	/**
	 * 视频全屏
	 */
	public void sendQuickVideoFullScreen(){
		int major = PPTShellMajorOrder.ACTION_CONTROL.ordinal();
		int minor = PPTShellControlOrder.CONTROL_M2P_VIDEO_OPER.ordinal();
		int movType = PPTShellQuickVideoOrder.MVO_FULLSCREEN.ordinal();
		// The full-screen and normal-screen commands carry no payload and are not logged.
		MsgHeader msgHeader = WrapData.wrap(major,minor,movType);
		mSocketHelper.sendOrder(msgHeader);
	}

	/**
	 * 视频退出全屏
	 */
	public void sendQuickVideoNormalScreen(){
		int major = PPTShellMajorOrder.ACTION_CONTROL.ordinal();
		int minor = PPTShellControlOrder.CONTROL_M2P_VIDEO_OPER.ordinal();
		int movType = PPTShellQuickVideoOrder.MVO_NORMAL_SCREEN.ordinal();
		MsgHeader msgHeader = WrapData.wrap(major,minor,movType);
		mSocketHelper.sendOrder(msgHeader);
	}

	/**
	 * 旋转视频
	 */
	public void sendQuickVideoRotate(){
		int major = PPTShellMajorOrder.ACTION_CONTROL.ordinal();
		int minor = PPTShellControlOrder.CONTROL_M2P_VIDEO_OPER.ordinal();
		int movType = PPTShellQuickVideoOrder.MVO_ROTATE.ordinal();
		MsgHeader msgHeader = WrapData.wrap(major,minor,movType);
		mSocketHelper.sendOrder(msgHeader);
		Log.i(TAG,"sendQuickVideoPause():通知PC旋转视频!!!");
	}
}
