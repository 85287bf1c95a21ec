package com.nd.pptshell.event;

/**
 * PPT详细信息Event
 */
public class PptInfoEvent {
}
