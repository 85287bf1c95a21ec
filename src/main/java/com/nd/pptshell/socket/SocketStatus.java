/*
 * Lists a socket connection's states: disconnected, connecting and connected.
 */
package com.nd.pptshell.socket;

import com.nd.sdp.imapp.fix.Hack;

public enum SocketStatus
{
    DISCONNECT, CONNECTING, CONNECTED;

    SocketStatus()
    {
        if (Boolean.FALSE)
        {
            System.out.println(Hack.class);
        }
    }
}
