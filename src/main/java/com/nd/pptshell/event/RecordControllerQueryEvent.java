package com.nd.pptshell.event;

/**
 * 课程录制状态查询
 */

public class RecordControllerQueryEvent {
}
