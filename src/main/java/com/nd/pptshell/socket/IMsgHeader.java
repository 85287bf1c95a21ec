/*
 * Anything that can turn itself into byte chunks for sending.
 */
package com.nd.pptshell.socket;

/**
 * 自定义表头协议
 */
public interface IMsgHeader {

    public byte[][] getRequestPackage();

}
