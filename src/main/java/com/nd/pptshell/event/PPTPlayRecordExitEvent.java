package com.nd.pptshell.event;

/**
 * 录播答题退出
 */
public class PPTPlayRecordExitEvent {
}
