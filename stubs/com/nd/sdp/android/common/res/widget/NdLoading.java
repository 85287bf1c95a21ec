// Stand-in for the maker's common-resource loading spinner (com.nd.sdp.android.common.res), not served by any registry.
package com.nd.sdp.android.common.res.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A spinner that runs between startLoading and finishLoading.
 */
public class NdLoading extends ProgressBar {
    public NdLoading(Context context) {
        super(context);
    }

    public NdLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NdLoading(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void startLoading() {
        setIndeterminate(true);
        setVisibility(VISIBLE);
    }

    /**
     * Stops the spinner; a success fills the bar, a failure empties it. The tip is shown as the
     * view's content description.
     */
    public void finishLoading(boolean success, CharSequence tip) {
        setIndeterminate(false);
        setProgress(success ? getMax() : 0);
        setContentDescription(tip);
    }
}
