package com.nd.pptshell.event;

/**
 * 硬盘不足通知
 *
 */

public class OutOfDiskSpace {
}
