/*
 * Reports the path of an image that has been removed.
 */
package com.nd.pptshell.tools.picturecontrast.interfaces;

public interface OnItemRemoveListener {
    void onRemove(String imagePath);
}
