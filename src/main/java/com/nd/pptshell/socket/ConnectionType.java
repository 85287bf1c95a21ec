/*
 * Values returned by IConnection.getConnectionType naming the channel a connection uses.
 */
package com.nd.pptshell.socket;

/**
 * 连接类型
 */
public enum ConnectionType {
    NONE,
    LAN,
    BLUETOOTH,
    INTERNET
}
