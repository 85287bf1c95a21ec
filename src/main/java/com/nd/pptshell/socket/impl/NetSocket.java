/*
 * Wraps a plain java.net.Socket behind IBaseSocket for the LAN and internet connections. connect
 * resolves the host and opens the socket on the calling thread, then reports start, success or
 * failure to the listener with the host and port. read and write go through the stored streams and
 * set DISCONNECT when a stream is missing or fails. close releases the streams and the socket and
 * ends with onClose.
 */
package com.nd.pptshell.socket.impl;

import com.nd.pptshell.socket.IBaseSocket;
import com.nd.pptshell.socket.SocketStatus;
import com.nd.pptshell.socket.SocketStatusListener;
import com.nd.pptshell.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;

/**
 * 网络Socket封装
 */
public class NetSocket implements IBaseSocket {
    private Socket client;
    private InputStream is;
    private OutputStream os;
    private SocketStatus socketStatus = SocketStatus.DISCONNECT;
    private String host;
    private int port;
    private SocketStatusListener listener;

    public NetSocket(String host, int port, SocketStatusListener listener) {
        this.host = host;
        this.port = port;
        this.listener = listener;
    }

    @Override
    public void connect() {
        socketStatus = SocketStatus.CONNECTING;
        listener.onStart(host, port);
        // A new Socket is created on each call, so a later connect does not reuse a socket from a
        // failed attempt.
        client = new Socket();
        try {
            // The DNS lookup and the connect both block the calling thread, and the connect gives
            // up after 2000 ms. Any exception, including an unknown host, ends in fail.
            InetAddress addr = InetAddress.getByName(host);
            SocketAddress remoteAddr = new InetSocketAddress(addr, port);
            int timeout = 2000;
            client.connect(remoteAddr, timeout);
            // Keep-alive lets the socket notice a dead peer on an idle link. No-delay sends small
            // command packets at once instead of batching them.
            client.setKeepAlive(true);
            client.setTcpNoDelay(true);
            os = client.getOutputStream();
            is = client.getInputStream();
            Log.i("连接相关log", "6，socket 连接成功 " + host + ":" + port);
            socketStatus = SocketStatus.CONNECTED;
            listener.onSuccess(host, port, this);
        } catch (Exception e) {
            e.printStackTrace();
            fail(e);
        }
    }

    private void fail(Exception e) {
        socketStatus = SocketStatus.DISCONNECT;
        listener.onFailure(host, port, e);
    }

    @Override
    public SocketStatus getSocketStatus() {
        return socketStatus;
    }

    /**
     * Same contract as the Bluetooth read: end of stream passes through as -1. A missing stream or
     * an IOException also returns -1 and sets DISCONNECT.
     */
    @Override
    public int read(byte[] buffer, int byteOffset, int byteCount) {
        int count;
        try {
            if (is == null) {
                count = -1;
                socketStatus = SocketStatus.DISCONNECT;
            } else {
                count = is.read(buffer, byteOffset, byteCount);
            }

        } catch (IOException e) {
            Log.e("连接相关log", "6，读Socket流异常", e);
            count = -1;
            socketStatus = SocketStatus.DISCONNECT;
        }
        return count;
    }

    /**
     * A missing output stream drops the data without throwing. An IOException from the write sets
     * DISCONNECT and is rethrown.
     */
    @Override
    public void write(byte[] buffer) throws IOException {
        try {
            if (os == null) {
                Log.e("连接相关log", "6，Socket流为空");
                socketStatus = SocketStatus.DISCONNECT;
            } else {
                os.write(buffer);
            }
        } catch (IOException e) {
            Log.e("连接相关log", "6，往Socket流中写入异常", e);
            socketStatus = SocketStatus.DISCONNECT;
            throw e;
        }
    }

    /**
     * Closes the output stream, the input stream and the socket in that order, logging close
     * errors instead of stopping, then calls onClose with the caller's flag.
     */
    @Override
    public void close(boolean isFromUser) {
        socketStatus = SocketStatus.DISCONNECT;
        if (os != null) {
            try {
                os.close();
                os = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (is != null) {
            try {
                is.close();
                is = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (client != null) {
            try {
                client.close();
                client = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        listener.onClose(isFromUser);
    }

    /**
     * 获得服务器地址
     */
    public String getHost() {
        return host;
    }

    /**
     * 获得服务器端口
     */
    public int getPort() {
        return port;
    }

    /**
     * For host h and port 80 this gives "[h:80][Socket:CONNECTED]".
     */
    @Override
    public String getInfo() {
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        sb.append(getHost()).append(":").append(getPort());
        sb.append("]");
        sb.append("[Socket:").append(getSocketStatus()).append("]");
        return sb.toString();

    }
}
