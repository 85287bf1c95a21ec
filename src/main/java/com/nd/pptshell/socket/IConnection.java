/*
 * Defines the lifecycle of a link to the control service: connect, disconnect, and the type and
 * protocol queries. It also defines the callbacks that report the results of connecting, going
 * online and registering the node.
 */
package com.nd.pptshell.socket;

import com.nd.pptshell.socket.connection.ProtoVersion;

/**
 * 连接接口
 */
public interface IConnection {
    /**
     * 向控制服务发起连接,此方法完成后并不完全表明控制服务连接成功，需通过ConnectCallback接口进行回调确定。
     *
     * @see ConnectCallback
     */
    void connect();

    /**
     * 断开控制服务的Socket连接
     *
     * @param isFromUser true:用户有意断开;false:非用户操作，如网络不佳断开
     */
    void disconnect(boolean isFromUser);

    /**
     * 连接类型
     *
     * @return 返回连接类型
     */
    ConnectionType getConnectionType();

    /**
     * 获取协议版本。
     *
     * @return 协议版本
     */
    ProtoVersion getProtoVersion();

    /**
     * 初始化Socket链接
     */
    void initSocket();

    /**
     * 控制服务连接结果回调
     */
    interface ConnectCallback {
        /**
         * 连接成功回调并非一种表明用户可正常使用的状态，而是表明已与控制服务连接成功。
         */
        void onConnectSuccess();

        /**
         * 连接失败
         */
        void onConnectFailure();
    }

    /**
     * 连接控制服务完成后，向控制服务请求链接的节点状态
     */
    interface OnlineCallback {
        /**
         * Result of the online request for the node, sent after the control service is connected.
         */
        void onOnlineSuccess();

        void onOnlineFailure();
    }

    /**
     * 节点注册到控制服务
     */
    interface Register2ServerCallback {
        void onRegister2ServerSuccess();

        /**
         * @param errorCode 错误代码
         */
        void onRegister2ServerFailure(int errorCode);
    }
}
