/*
 * Lists the ways two Adhoc ends can connect, and maps a stored ordinal back to a value.
 */
package com.nd.pptshell.adhoc.bean;

/**
 * Function:Adhoc 之间的连接方式
 */
public enum AdhocConnectType {
    NONE, LAN, BLUETOOTH, INTERNET;

    public static AdhocConnectType parse(int ordinal){
        AdhocConnectType[] types = AdhocConnectType.values();

        for(AdhocConnectType type : types){
            if(type.ordinal() == ordinal){
                return type;
            }
        }

        // Any ordinal with no match, such as -1 or 4, falls back to NONE.
        return NONE;
    }

}
