/*
 * Carries the error message from a failed opening of random roll call.
 */
package com.nd.pptshell.event;

/**
 * 点名开启失败
 */

public class RandomStudentFailOpenEvent {
    public String errorMsg;
}
