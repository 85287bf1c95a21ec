/*
 * Receiver for ToolMessage objects; ToolMessageDispatch filters delivery by the MsgType annotation
 * on implementations of onReceive.
 */
package com.nd.pptshell.toolsetting.inter;

import com.nd.pptshell.toolsetting.model.ToolMessage;

/**
 * 
 * 信息接收监听
 * 
 *
 */
public interface IToolMessageListener {

	void onReceive(ToolMessage msg);
}
