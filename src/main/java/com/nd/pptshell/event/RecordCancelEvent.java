package com.nd.pptshell.event;

/**
 * 课程录制取消（由ppt助手发出）
 *
 */

public class RecordCancelEvent {
}
