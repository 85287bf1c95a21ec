package com.nd.pptshell.event;

/**
 * 重新连接
 */
public class ReconnectEvent {
}
