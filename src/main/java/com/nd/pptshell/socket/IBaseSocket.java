package com.nd.pptshell.socket;

import java.io.IOException;

/**
 * Socket连接抽象
 */
public interface IBaseSocket {
    /**
     * 连接Socket
     */
    void connect();

    /**
     * 向输出流中写数据
     */
    void write(byte[] data) throws IOException;

    /**
     * 读数据
     */
    int read(byte[] buffer, int offset, int length);

    /**
     * 获取Socket内IP地址和端口号
     */
    String getInfo();

    /**
     * 关闭Socket
     *
     * @param isUser 是否用户关闭
     */
    void close(boolean isUser);


    /**
     * 获取Socket状态
     */
    SocketStatus getSocketStatus();


}
