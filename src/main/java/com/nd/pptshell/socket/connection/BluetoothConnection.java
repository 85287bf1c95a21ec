package com.nd.pptshell.socket.connection;

import com.nd.pptshell.socket.Connection;
import com.nd.pptshell.socket.ConnectionType;
import com.nd.pptshell.socket.IBaseSocket;
import com.nd.pptshell.socket.IConnection;
import com.nd.pptshell.socket.impl.BluetoothSocket;

/**
 * Bluetooth transport; the subclass supplies the protocol version.
 */
public abstract class BluetoothConnection extends Connection {
    private String mac;

    protected BluetoothConnection(String mac, IConnection.ConnectCallback connectCallback) {
        super(connectCallback);
        this.mac = mac;
    }

    @Override
    public void initSocket() {
        // The MAC is resolved to a device when the socket is built, not when it connects.
        mSocket = new BluetoothSocket(mac, getSocketCallback());
    }

    @Override
    public ConnectionType getConnectionType() {
        return ConnectionType.BLUETOOTH;
    }

    /**
     * As on a LAN there is no gate registration, so the client goes online once the channel is up.
     */
    @Override
    public void onSocketConnected(IBaseSocket socketHelper) throws ConnectionException {
        super.onSocketConnected(socketHelper);
        sendOnline();
    }

}
