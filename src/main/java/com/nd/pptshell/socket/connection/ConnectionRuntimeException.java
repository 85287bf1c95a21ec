/*
 * Unchecked exception that carries a numeric error code beside its message. The constants 9001 to
 * 9004 are those codes, and ProtoBuf2InternetConnection reads errorCode to decide how a failure is
 * reported.
 */
package com.nd.pptshell.socket.connection;

public class ConnectionRuntimeException extends RuntimeException{
    public static final int ERROR_CODE_MACTOKEN = 9001;
    public static final int ERROR_CODE_CONTROLLER_ID = 9002;
    public static final int ERROR_CODE_SERVER_INFO = 9003;
    public static final int ERROR_CODE_SHELL_ID = 9004;
    public int errorCode;

    public ConnectionRuntimeException(String message, int errorCode){
        super(message);
        this.errorCode = errorCode;
    }
    public ConnectionRuntimeException(String message, Throwable throwable, int errorCode){
        super(message, throwable);
        this.errorCode = errorCode;
    }
}
