package com.nd.pptshell.socket;

/**
 * SocketService回调数据接口
 */
public interface ISocketCallBack {

    /**
     * 解析完一条报文，调用此函数
     * 由于socket类型不同，在此调用不同的解析
     *
     * @param msgHeader 每次解析一条报文data数据
     */
    void handlerMessage(MsgHeader msgHeader);

    /**
     * socket错误处理
     */
    void onSocketError(boolean isUser);

}
