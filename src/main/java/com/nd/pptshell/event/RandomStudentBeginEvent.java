package com.nd.pptshell.event;

/**
 * 点名开始
 *
 */

public class RandomStudentBeginEvent {
}
