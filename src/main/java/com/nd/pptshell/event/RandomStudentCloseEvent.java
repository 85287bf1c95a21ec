package com.nd.pptshell.event;

/**
 * 点名结束
 *
 */

public class RandomStudentCloseEvent {
}
