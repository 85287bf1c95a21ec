/*
 * Base for connections to a remote server over TCP. initSocket builds a NetSocket from host and
 * port, and once the socket is up the connection asks the gate to register it. Going online waits
 * for the registration result: success marks the connection as registered and sends online, while
 * failure ends the attempt through connectFail.
 */
package com.nd.pptshell.socket.connection;

import com.nd.pptshell.socket.Connection;
import com.nd.pptshell.socket.ConnectionType;
import com.nd.pptshell.socket.IBaseSocket;
import com.nd.pptshell.socket.IConnection;
import com.nd.pptshell.socket.impl.NetSocket;
import com.nd.pptshell.util.Log;

public abstract class InternetConnection extends Connection {
    /**
     * Protected so a subclass can replace the target before connecting, as the protobuf2 variant
     * does with the gate address.
     */
    protected String host;
    protected int port;

    public InternetConnection(String host, int port, IConnection.ConnectCallback connectCallback) {
        super(connectCallback);
        this.host = host;
        this.port = port;
    }

    @Override
    public ConnectionType getConnectionType() {
        return ConnectionType.INTERNET;
    }

    @Override
    public void initSocket(){
        mSocket = new NetSocket(host, port, getSocketCallback());
    }

    @Override
    public void onSocketConnected(IBaseSocket socketHelper) throws ConnectionException {
        super.onSocketConnected(socketHelper);
        talkWithServer.sendGateConnect();
    }

    @Override
    public void onRegister2ServerSuccess() {
        Log.i("连接相关log", "7.3.1.1，" + getInfo() + "外网注册到服务器成功 协议版本:" + protoVersion.toString());
        isRegisted2Server = true;
        sendOnline();
    }

    @Override
    public void onRegister2ServerFailure(int result) {
        Log.i("连接相关log", "7.3.1.1，" + getInfo() + "外网注册到服务器失败 协议版本:" + protoVersion.toString());
        connectFail();
    }
}
