/*
 * Base for TCP connections on the local network to a host and port fixed at construction. Unlike
 * the internet flow there is no gate registration, so the client is announced online as soon as
 * the base class accepts the connected socket.
 */
package com.nd.pptshell.socket.connection;

import com.nd.pptshell.socket.Connection;
import com.nd.pptshell.socket.ConnectionType;
import com.nd.pptshell.socket.IBaseSocket;
import com.nd.pptshell.socket.IConnection;
import com.nd.pptshell.socket.impl.NetSocket;

public abstract class LanConnection extends Connection {
    private String host;
    private int port;

    protected LanConnection(String host, int port, IConnection.ConnectCallback connectCallback){
        super(connectCallback);
        this.host = host;
        this.port = port;
    }

    @Override
    public void initSocket(){
        mSocket = new NetSocket(host, port, getSocketCallback());
    }

    @Override
    public ConnectionType getConnectionType() {
        return ConnectionType.LAN;
    }


    @Override
    public void onSocketConnected(IBaseSocket socketHelper) throws ConnectionException {
        super.onSocketConnected(socketHelper);
        sendOnline();
    }

}
