/*
 * Declares the calls to start, reorient and stop screen sync and to unregister events.
 */
package com.nd.pptshell.adhoc.interfaces;

public interface IScreenSyncMainDependency {

    void screenSyncStart(int width, int height, String ip);

    void changeScreenOrientation(int orientation, int port, String devicesId);

    void stopScreenSync();

    void unregisterEvent();
}
