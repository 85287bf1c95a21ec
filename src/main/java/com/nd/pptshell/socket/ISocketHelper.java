/*
 * Base for socket helpers that send messages over an IBaseSocket. Subclasses supply the blocking
 * and non-blocking send paths, the heartbeat, closing, and file-transfer orders. The Order
 * overloads here turn an Order into a MsgHeader and pass it to those send methods.
 */
package com.nd.pptshell.socket;

import com.nd.byteparser.ByteParser;
import com.nd.pptshell.order.bean.Order;
import com.nd.pptshell.socket.impl.googleprotobuf.transfile.FileStateBean;

/**
 * Socket链接说明类
 */
public abstract class ISocketHelper {
    protected IBaseSocket mBaseSocket;
    public static final int THREAD_WAIT_TIMEOUT = 100;     // 发送报文时，最长等待队列空的时间

    /**
     * 发送报文
     */
    public abstract boolean sendOrder(MsgHeader mPackage);

    /**
     * 发送报文（非阻塞）
     */
    public abstract boolean sendOrderWithNoBlock(MsgHeader mPackage);

    /**
     * 发送报文，兼容protobuf(IProtobufPackage)
     */
    public abstract boolean sendOrder(IMsgHeader mPackage);

    /**
     * 直接调用发送
     *
     * @param order 使用byte方式调用发送命令
     */
    public boolean sendOrder(Order order) {
        // Major and sub types are the ordinals of the order's enums, so reordering those enum
        // constants changes the values sent. The body is the ByteParser serialization of the
        // order.
        MsgHeader mPackage = MsgHeader.obtianMsgHeader();
        mPackage.setMajorType(order.majorOrder.ordinal());
        mPackage.setSubtype(order.subOrder.ordinal());
        mPackage.setPadding(ByteParser.toByteArray(order));

        return sendOrder(mPackage);
    }

    /**
     * 直接调用发送
     *
     * @param order 使用byte方式调用发送命令（非阻塞）
     */
    public boolean sendOrderWithNoBlock(Order order) {
        // Same encoding as sendOrder(Order); only the non-blocking send path differs.
        MsgHeader mPackage = MsgHeader.obtianMsgHeader();
        mPackage.setMajorType(order.majorOrder.ordinal());
        mPackage.setSubtype(order.subOrder.ordinal());
        mPackage.setPadding(ByteParser.toByteArray(order));

        return sendOrderWithNoBlock(mPackage);
    }

    /**
     * 保持发送端心跳包
     */
    public abstract void ping();

    /**
     * 关闭当前网络连接
     */
    public abstract void close(boolean isUser);

    /**
     * 关闭BaseSocket
     */
    protected void closeBaseSocket(boolean isUser) {
        // The reference is cleared after closing, so a second call does nothing.
        if (mBaseSocket != null) {
            mBaseSocket.close(isUser);
            mBaseSocket = null;
        }
    }

    /**
     * 设置Socket的回调
     */
    public abstract void setSocketCallBack(ISocketCallBack callback);

    /**
     * 重新设置下关闭计时器
     */
    public abstract void updateTimer();

    /**
     * 发送请求连接指令
     */
    public abstract void sendGateConnect();

    public abstract void sendFileOrder(FileStateBean fileStateBean);

    public abstract void sendFileCancelOrder(FileStateBean fileStateBean);
}
