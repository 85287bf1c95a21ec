/*
 * Reports a scale change, passing the new center point as a PointF.
 */
package com.nd.pptshell.tools.picturecontrast.interfaces;

import android.graphics.PointF;

public interface OnScaleChangeListener {
    void onScaleChange(PointF newCenter);
}
