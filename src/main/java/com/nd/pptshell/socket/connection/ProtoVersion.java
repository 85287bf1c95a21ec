/*
 * Lists the protocol versions a connection can speak, and parseInt maps wire numbers to them.
 */
package com.nd.pptshell.socket.connection;

/**
 * 协议版本
 */
public enum ProtoVersion {
    /**
     * 无协议版本
     */
    NONE,

    /**
     * 字节协议，对应版本号1
     */
    VERSION_BYTE,

    /**
     * protobuf 协议第1版，对应版本号2
     */
    VERSION_PROTOBUF1,

    /**
     * protobuf 协议第2版，对应版本号3
     */
    VERSION_PROTOBUF2;

    /**
     * Maps 1, 2 and 3 to the byte, protobuf1 and protobuf2 versions; any other value, such as 0 or
     * 4, gives NONE.
     */
    public static ProtoVersion parseInt(int value) {
        switch (value) {
            case 1:
                return VERSION_BYTE;
            case 2:
                return VERSION_PROTOBUF1;
            case 3:
                return VERSION_PROTOBUF2;
            default:
                return NONE;
        }
    }
}
