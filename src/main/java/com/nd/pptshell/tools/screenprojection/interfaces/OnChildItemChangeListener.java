/*
 * Callback through which a child item reports a changed int value together with its int key.
 */
package com.nd.pptshell.tools.screenprojection.interfaces;

public interface OnChildItemChangeListener {

    void onChangeValue(int value, int key);
}
