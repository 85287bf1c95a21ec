// Stand-in for the maker's popup module com.nd.module_popup.widget.dialog.toast_modal.NDToastModalDialog: a modal
// toast that closes itself after its duration (a duration of 0 or less keeps it until tapped).
package com.nd.module_popup.widget.dialog.toast_modal;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.Window;

public class NDToastModalDialog extends Dialog {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int duration = 2000;

    public NDToastModalDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getDuration() {
        return duration;
    }

    /** 0 none, 1 fade, anything else the platform's default dialog animation. */
    public void setAnimationStyle(int style) {
        getWindow().setWindowAnimations(style == 0 ? 0 : style == 1 ? android.R.style.Animation_Toast
                : android.R.style.Animation_Dialog);
    }

    @Override
    public void show() {
        super.show();
        handler.removeCallbacksAndMessages(null);
        if (duration > 0) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isShowing()) {
                        dismiss();
                    }
                }
            }, duration);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            dismiss();
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void dismiss() {
        handler.removeCallbacksAndMessages(null);
        super.dismiss();
    }
}
