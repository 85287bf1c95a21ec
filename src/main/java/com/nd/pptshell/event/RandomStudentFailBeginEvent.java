/*
 * Carries the error message from a failed start of a random roll call.
 */
package com.nd.pptshell.event;

/**
 * 点名开始失败
 */

public class RandomStudentFailBeginEvent {
    public String errorMsg;
}
