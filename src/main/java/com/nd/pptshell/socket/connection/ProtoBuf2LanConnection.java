/*
 * LAN connection for the second protobuf protocol; the only change from the LAN flow is the
 * protocol version it reports.
 */
package com.nd.pptshell.socket.connection;

import com.nd.pptshell.socket.IConnection;

public class ProtoBuf2LanConnection extends LanConnection {

    public ProtoBuf2LanConnection(String host, int port, IConnection.ConnectCallback connectCallback){
        super(host, port, connectCallback);
    }

    @Override
    public ProtoVersion getProtoVersion() {
        return ProtoVersion.VERSION_PROTOBUF2;
    }
}
