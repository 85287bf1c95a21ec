package com.nd.pptshell.event;

/**
 * 手机竖屏模式下关闭工具栏/菜单栏
 */

public class OnCloseToolInPortEvent {
}
