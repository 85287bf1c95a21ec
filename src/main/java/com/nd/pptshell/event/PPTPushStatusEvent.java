package com.nd.pptshell.event;

/**
 * PPT推送状态Event
 */
public class PPTPushStatusEvent {
}
