package com.nd.pptshell.socket;

/**
 * Receives connection lifecycle events with the target host and port; onSuccess also hands over
 * the connected socket.
 */
public interface SocketStatusListener
{
    /**
     * 开始连接套接字
     *
     * @param host
     */
    void onStart(String host, int port);

    /**
     * 连接套接字成功
     *
     * @param host
     */
    void onSuccess(final String host, int port, final IBaseSocket iBaseSocket);

    /**
     * 当前连接断开
     *
     * @param userClose
     */
    void onClose(boolean userClose);

    /**
     * 连接套接字失败
     *
     * @param host
     * @param ex
     */
    void onFailure(String host, int port, Exception ex);
}
