/*
 * Carries the message text and the left and right button labels for a dialog.
 */
package com.nd.pptshell.event;

/**
 * 通知是否还保存经典模式下的弹窗
 */

public class NotifySavePowerDialogEvent {
    public String content;
    public String leftBtn;
    public String rightBtn;
}
