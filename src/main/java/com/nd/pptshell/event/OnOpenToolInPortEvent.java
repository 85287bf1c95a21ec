package com.nd.pptshell.event;

/**
 * 手机竖屏模式下打开工具栏/菜单栏
 *
 */

public class OnOpenToolInPortEvent {
}
