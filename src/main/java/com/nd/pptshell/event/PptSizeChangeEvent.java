package com.nd.pptshell.event;

/**
 * PPT尺寸改变event
 */
public class PptSizeChangeEvent {
}
