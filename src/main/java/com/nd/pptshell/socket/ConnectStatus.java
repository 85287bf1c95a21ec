/*
 * The three states of a connection: disconnected, connecting, connected.
 */
package com.nd.pptshell.socket;

/**
 * 连接状态
 */
public enum ConnectStatus {
	DISCONNECT,CONNECTING,CONNECTED
}
