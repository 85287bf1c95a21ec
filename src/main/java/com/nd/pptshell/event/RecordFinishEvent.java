package com.nd.pptshell.event;

/**
 * 课程录制完成（由ppt助手发出）
 *
 */

public class RecordFinishEvent {
}
