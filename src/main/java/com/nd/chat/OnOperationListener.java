/*
 * Callback interface with two methods, each taking one content string.
 */
package com.nd.chat;

public interface OnOperationListener {
    public void send(String content);

    public void selectedFace(String content);
}
