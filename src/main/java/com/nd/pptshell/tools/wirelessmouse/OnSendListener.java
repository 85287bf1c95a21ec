/*
 * Outgoing sink for mouse actions: moves and drags as float deltas, scroll steps with or without
 * deltas, clicks, left down/up and touch open/close. The fragment hands it to the presenter and
 * also calls sendLeftUpEvent itself when a drag ends.
 */
package com.nd.pptshell.tools.wirelessmouse;

public interface OnSendListener {
    public void sendMoveData(float moveX, float moveY);
    public void sendScrollUpData(float scrollX, float scrollY);
    public void sendScrollDownData(float scrollX, float scrollY);
    public void sendLeftClickEvent();
    public void sendRightClickEvent();
    public void sendLeftDoubleClickEvent();
    public void sendLeftDownEvent();
    public void sendLeftUpEvent();
    public void sendDragData(float dragX, float dragY);
    public void sendDragEvent();
    public void sendTouchOpenEvent();
    public void sendTouchCloseEvent();
    public void sendScrollUpData();
    public void sendScrollDownData();

}
