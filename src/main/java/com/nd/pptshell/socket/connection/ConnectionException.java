package com.nd.pptshell.socket.connection;

/**
 * A connection step failed (socket, gate registration, going online); the message says which.
 */
public class ConnectionException extends Exception {
    public ConnectionException(String message) {
        super(message);
    }
}
