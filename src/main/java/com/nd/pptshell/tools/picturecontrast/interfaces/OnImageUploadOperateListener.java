/*
 * A single confirmation callback for an image upload, with no arguments.
 */
package com.nd.pptshell.tools.picturecontrast.interfaces;

public interface OnImageUploadOperateListener {
    void onConfirm();
}
