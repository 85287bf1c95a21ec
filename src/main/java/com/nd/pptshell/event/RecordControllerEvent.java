package com.nd.pptshell.event;

/**
 * 课程录制控制event
 */
public class RecordControllerEvent {
    /**
     * 0为开始录播；1为结束录播
     */
    public int action;
}
