/*
 * Reports a view's width and height once it has been laid out. It registers a one-shot global
 * layout listener on the view's ViewTreeObserver and passes the measured size to an
 * OnLayoutCallback.
 */
package com.nd.pptshell.common.util;

import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

public class ViewUtil {

    private ViewUtil() {}

    @SuppressWarnings("deprecation")
    public static void getViewSize(final View view, final OnLayoutCallback callback) {
        // With a null view nothing is registered and the callback never fires.
        if (view == null) {
            return;
        }
        ViewTreeObserver vto = view.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // The listener removes itself before calling back, so the callback runs only after
                // the first layout pass; below API 16 the older removal method is used.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                if (callback != null) {
                    callback.onLayout(view.getWidth(), view.getHeight());
                }
            }
        });
    }

    public interface OnLayoutCallback {

        void onLayout(int width, int height);
    }

}
