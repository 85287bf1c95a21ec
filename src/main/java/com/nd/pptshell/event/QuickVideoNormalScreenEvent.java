/*
 * Has no fields, so the event type alone carries the normal-screen signal.
 */
package com.nd.pptshell.event;

public class QuickVideoNormalScreenEvent {
}
