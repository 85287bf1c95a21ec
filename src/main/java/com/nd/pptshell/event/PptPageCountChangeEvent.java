package com.nd.pptshell.event;

/**
 * PPT页数改变event
 */
public class PptPageCountChangeEvent {
}
