package com.nd.pptshell.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.pptshell.R;

/**
 * Shows toasts from any thread; a new toast replaces the one still showing.
 */
public class ToastHelper {

    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());
    private static Toast sToast;

    public static void showShortToast(Context context, int resId) {
        showShortToast(context, context.getString(resId));
    }

    public static void showShortToast(Context context, String text) {
        show(context, text, 0, false, Toast.LENGTH_SHORT);
    }

    public static void showLongToast(Context context, int resId) {
        showLongToast(context, context.getString(resId));
    }

    public static void showLongToast(Context context, String text) {
        show(context, text, 0, false, Toast.LENGTH_LONG);
    }

    /** A centred toast with the app's own text-only layout. */
    public static void showCustomToast(Context context, String text) {
        show(context, text, 0, true, Toast.LENGTH_SHORT);
    }

    /** A centred toast with the app's own layout, the drawable above the text. */
    public static void showCustomToast(Context context, String text, int drawableRes) {
        show(context, text, drawableRes, true, Toast.LENGTH_SHORT);
    }

    private static void show(final Context context, final String text, final int drawableRes,
                             final boolean custom, final int duration) {
        if (context == null) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            sMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    show(context, text, drawableRes, custom, duration);
                }
            });
            return;
        }
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (sToast != null) {
            sToast.cancel();
        }
        Toast toast;
        if (custom) {
            View view = LayoutInflater.from(appContext).inflate(R.layout.util_toast_custom, null);
            ((TextView) view.findViewById(R.id.util_toast_text)).setText(text);
            ImageView icon = (ImageView) view.findViewById(R.id.util_toast_icon);
            if (drawableRes != 0) {
                icon.setImageResource(drawableRes);
                icon.setVisibility(View.VISIBLE);
            }
            toast = new Toast(appContext);
            toast.setView(view);
            toast.setDuration(duration);
            toast.setGravity(Gravity.CENTER, 0, 0);
        } else {
            toast = Toast.makeText(appContext, text, duration);
        }
        sToast = toast;
        toast.show();
    }
}
