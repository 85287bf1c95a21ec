/*
 * Serializable hook that shows the image at a path in the given ImageView, leaving how it is
 * loaded to the implementer.
 */
package com.nd.pptshell.tools.picturecontrast.interfaces;

import android.content.Context;
import android.widget.ImageView;

import java.io.Serializable;

public interface ImageLoader extends Serializable {
    void displayImage(Context context, String path, ImageView imageView);
}
