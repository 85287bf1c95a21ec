/*
 * Carries no data, so the event type alone is the signal.
 */
package com.nd.pptshell.event;

public class PPTSwitchEvent {

    public PPTSwitchEvent() {
    }
}
