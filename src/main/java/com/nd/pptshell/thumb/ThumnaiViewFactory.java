/*
 * Creates the concrete thumbnail view for a presentation type: horizontal portrait gets a
 * fixed-height view, vertical portrait a fixed-width view, and landscape grid a fixed-width grid
 * view.
 */
package com.nd.pptshell.thumb;

import android.content.Context;

public class ThumnaiViewFactory {

    public static ThumbnailView create(Context context,
            ThumbnailView.PresentType type) {
        ThumbnailView thumbview = null;

        switch (type) {
            case PORTRAIT_HORIZONTAL:
                thumbview = new FixedHeightThumbnailView(context);
                break;

            case PORTRAIT_VERTICAL:
                thumbview = new FixedWidthThumbnailView(context);
                break;

            case LANDSCAPE_GRID:
                thumbview = new FixedWidthGridThumbnailView(context);
                break;

        }

        // Records the type on the view so getPresentType reports how the view was built.
        if (thumbview != null) {
            thumbview.setPresentType(type);
        }
        return thumbview;
    }
}
