/*
 * Internet connection that speaks the byte protocol; it inherits the whole gate-registration flow
 * and only reports VERSION_BYTE as its protocol version.
 */
package com.nd.pptshell.socket.connection;

import com.nd.pptshell.socket.IConnection;

public class ByteInternetConnection extends InternetConnection {

    public ByteInternetConnection(String host, int port, IConnection.ConnectCallback connectCallback){
        super(host, port, connectCallback);
    }


    @Override
    public ProtoVersion getProtoVersion() {
        return ProtoVersion.VERSION_BYTE;
    }
}
