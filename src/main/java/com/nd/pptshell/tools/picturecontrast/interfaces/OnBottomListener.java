/*
 * A single callback, onBottom, with no arguments and no result.
 */
package com.nd.pptshell.tools.picturecontrast.interfaces;

public interface OnBottomListener {
    void onBottom();
}
