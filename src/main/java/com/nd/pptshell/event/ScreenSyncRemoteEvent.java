package com.nd.pptshell.event;

import com.nd.pptshell.order.PPTShellControlScreenSync;

/**
 * The PC's answer to a screen projection request: the sub-command, and for a result its code,
 * port and TURN id.
 */
public class ScreenSyncRemoteEvent {
    public PPTShellControlScreenSync order;
    private String result;
    private int port;
    private String turnId;

    public ScreenSyncRemoteEvent(PPTShellControlScreenSync order) {
        this.order = order;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getTurnId() {
        return turnId;
    }

    public void setTurnId(String turnId) {
        this.turnId = turnId;
    }
}
