package com.nd.pptshell.event;

/**
 * 网络连接成功
 */
public class NetWorkConnectSuccessEvent {
}
