/*
 * Keeps the socket helper that subclasses use to send commands.
 */
package com.nd.pptshell.socket;

/**
 * 卡上指令发送类
 */
public class BaseSendOrderHelper {
	protected ISocketHelper mSocketHelper;
	public BaseSendOrderHelper(ISocketHelper socketHelper){
		mSocketHelper = socketHelper;
	}
}
