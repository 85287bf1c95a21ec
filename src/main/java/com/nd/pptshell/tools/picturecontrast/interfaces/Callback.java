/*
 * Serializable listener for picking events: data loaded, a path selected or unselected, and
 * preview position out of a total.
 */
package com.nd.pptshell.tools.picturecontrast.interfaces;

import java.io.Serializable;

public interface Callback extends Serializable {

    void onLoadDataFinished();

    void onImageSelected(String item);

    void onImageUnselected(String item);

    void onPreviewChanged(int position, int total, boolean showImageNumSwitch);

}
