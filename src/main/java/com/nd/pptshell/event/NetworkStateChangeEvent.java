/*
 * Reports whether the network is available after a change, set by the constructor.
 */
package com.nd.pptshell.event;

/**
 * 网络状态改变
 */

public class NetworkStateChangeEvent {
    public boolean netAvailable;

    public NetworkStateChangeEvent(boolean netAvailable) {
        this.netAvailable = netAvailable;
    }
}
