/*
 * LAN connection that uses the byte protocol; socket setup and going online come from
 * LanConnection, and only the reported version differs.
 */
package com.nd.pptshell.socket.connection;

import com.nd.pptshell.socket.IConnection;

public class ByteLanConnection extends LanConnection {

    public ByteLanConnection(String host, int port, IConnection.ConnectCallback connectCallback){
        super(host, port, connectCallback);
    }

    @Override
    public ProtoVersion getProtoVersion() {
        return ProtoVersion.VERSION_BYTE;
    }
}
