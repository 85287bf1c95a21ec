package com.nd.pptshell.event;

/**
 * PPT文件变更event
 */
public class PPTChangeEvent {
}
