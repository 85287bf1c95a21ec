/*
 * Has no fields, so the event type alone carries the full-screen signal.
 */
package com.nd.pptshell.event;

public class QuickVideoFullScreenEvent {
}
