/*
 * Event carrying one int port, set once by its constructor.
 */
package com.nd.pptshell.bean;

public class AdhocPcPortEvent {
    public int port;
    public AdhocPcPortEvent(int port){
        this.port = port;
    }
}
