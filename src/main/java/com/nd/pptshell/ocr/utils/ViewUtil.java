package com.nd.pptshell.ocr.utils;

import android.content.Context;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;

/**
 * View helpers of the OCR module; the size callback is common.util.ViewUtil's.
 */
public class ViewUtil {

    private ViewUtil() {
    }

    /** Reports the view's size after its next layout pass. */
    public static void getViewSize(View view, final OnLayoutCallback callback) {
        com.nd.pptshell.common.util.ViewUtil.getViewSize(view, new com.nd.pptshell.common.util.ViewUtil.OnLayoutCallback() {
            @Override
            public void onLayout(int width, int height) {
                if (callback != null) {
                    callback.onLayout(width, height);
                }
            }
        });
    }

    /** Width in pixels of text drawn with paint. */
    public static float getTextWidth(Paint paint, String text) {
        return text == null ? 0 : paint.measureText(text);
    }

    public static int spToPx(Context context, float sp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }

    public interface OnLayoutCallback {
        void onLayout(int width, int height);
    }
}
