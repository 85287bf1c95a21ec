package com.nd.pptshell.event;

/**
 * 录播退出，通知平板端
 *
 */

public class RecordExitEvent {
}
