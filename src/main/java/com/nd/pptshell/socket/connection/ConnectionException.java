package com.nd.pptshell.socket.connection;

/**
 * A connection to the PC could not be set up (bad parameters or an unsupported protocol).
 */
public class ConnectionException extends Exception {
    public ConnectionException(String message) {
        super(message);
    }
}
