package com.nd.pptshell.event;

/**
 * 录制状态查询回显
 */
public class RecordCtrllerQuerEchoEvent {
}
