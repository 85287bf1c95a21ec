package com.nd.ppt.guide.util;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Screen and size helpers of the guides.
 */
public class ScreenUtils {

    public interface OnLayoutCallback {
        void onLayout(int width, int height);
    }

    public static boolean isPortOrientation(Context context) {
        return context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, float dpValue) {
        return dip2px(context, dpValue);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** Calls back with the view's size once it has been laid out (at once if it already is). */
    public static void getViewSize(final View view, final OnLayoutCallback callback) {
        if (view.getWidth() > 0 && view.getHeight() > 0) {
            callback.onLayout(view.getWidth(), view.getHeight());
            return;
        }
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (view.getWidth() <= 0 || view.getHeight() <= 0) {
                    return;
                }
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                callback.onLayout(view.getWidth(), view.getHeight());
            }
        });
    }
}
