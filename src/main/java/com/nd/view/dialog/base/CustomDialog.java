/*
 * Wraps a lazily built BindLifeCycleDialog behind a chain of setters, each returning this. The
 * first setter to run creates the dialog with the default theme unless create(themeId) ran
 * earlier, so the theme must be chosen before any setter. show and dismiss check the dialog and
 * the Activity's state before acting, and autoDismiss posts a delayed dismiss on a Handler that
 * dismiss clears.
 */
package com.nd.view.dialog.base;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.kyleduo.switchbutton.ppt.R;
import com.nd.sdp.imapp.fix.Hack;

public class CustomDialog {
    /**
     * Built with new Handler(), so the constructing thread must have a Looper, and delayed
     * dismisses run on that thread.
     */
    protected Handler handler;
    private Activity mActivity;
    private BindLifeCycleDialog dialog = null;
    /**
     * Every dialog left at this default shares one name, so in the manager's name map only the
     * most recently shown of them can be found.
     */
    private String uniqueName = "DialogNoName";
    private long dismissDelayMillis;

    public CustomDialog(Context context) {
        this.mActivity = (Activity)context;
        this.handler = new Handler();
        if(Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * An empty name keeps the default; a null name throws NullPointerException at isEmpty.
     */
    public CustomDialog(Context context, String uniqueName) {
        this.mActivity = (Activity)context;
        this.handler = new Handler();
        if(!uniqueName.isEmpty()) {
            this.setUniqueName(uniqueName);
        }

    }

    private CustomDialog create() {
        this.create(R.style.Theme_CustomDialog);
        return this;
    }

    /**
     * Only the first call builds the dialog; later calls, with any theme, return this unchanged.
     * The anonymous subclass reads uniqueName live, so changing it while the dialog shows makes
     * unregistration look up the new name.
     */
    public CustomDialog create(int themeId) {
        if(this.dialog == null) {
            this.dialog = new BindLifeCycleDialog(this.mActivity, themeId) {
                {
                    if(Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public String getUniqueName() {
                    return CustomDialog.this.uniqueName;
                }
            };
        }

        return this;
    }

    public void setUniqueName(String mUniqueName) {
        this.uniqueName = mUniqueName;
    }

    public CustomDialog setContentView(int layoutResID) {
        if(this.dialog == null) {
            this.create();
        }

        this.dialog.setContentView(layoutResID);
        return this;
    }

    public CustomDialog setContentView(View view) {
        // -2 is WRAP_CONTENT for both width and height, and 17 is Gravity.CENTER.
        this.setContentView(view, -2, -2, 17);
        return this;
    }

    public CustomDialog setContentView(View view, int gravity) {
        this.setContentView(view, -2, -2, gravity);
        return this;
    }

    /**
     * width and height go into the window's LayoutParams, so they take pixels, or -1 for
     * MATCH_PARENT and -2 for WRAP_CONTENT.
     */
    public CustomDialog setContentView(View view, int width, int height, int gravity) {
        if(this.dialog == null) {
            this.create();
        }

        this.dialog.setContentView(view);
        Window dlgWindow = this.dialog.getWindow();
        WindowManager.LayoutParams lp = dlgWindow.getAttributes();
        lp.width = width;
        lp.height = height;
        dlgWindow.setGravity(gravity);
        dlgWindow.setAttributes(lp);
        return this;
    }

    public CustomDialog setCanceledOnTouchOutside(boolean touchOutSide) {
        if(this.dialog == null) {
            this.create();
        }

        this.dialog.setCanceledOnTouchOutside(touchOutSide);
        return this;
    }

    public CustomDialog setCancelable(boolean isCanCancel) {
        if(this.dialog == null) {
            this.create();
        }

        this.dialog.setCancelable(isCanCancel);
        return this;
    }

    public CustomDialog setOnDismissListener(DialogInterface.OnDismissListener l) {
        if(this.dialog == null) {
            this.create();
        }

        // A null listener is ignored, so this can't clear one already set.
        if(l != null) {
            this.dialog.setOnDismissListener(l);
        }

        return this;
    }

    public CustomDialog setAnimations(int styleId) {
        if(this.dialog == null) {
            this.create();
        }

        this.dialog.getWindow().setWindowAnimations(styleId);
        return this;
    }

    public CustomDialog setOnShowListener(DialogInterface.OnShowListener l) {
        if(this.dialog == null) {
            this.create();
        }

        if(l != null) {
            this.dialog.setOnShowListener(l);
        }

        return this;
    }

    public CustomDialog setOnCancelListener(DialogInterface.OnCancelListener l) {
        if(this.dialog == null) {
            this.create();
        }

        if(l != null) {
            this.dialog.setOnCancelListener(l);
        }
        return this;
    }

    public void show() {
        // Shows nothing if no setter or create has built the dialog yet, if it is already showing,
        // or if the Activity is finishing.
        if(this.dialog != null && !this.dialog.isShowing() && this.mActivity != null && !this.mActivity.isFinishing()) {
            try {
                this.dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public void dismiss() {
        if(this.handler != null) {
            // Passing null removes every pending callback and message, auto-dismiss runnables
            // included, so no timer fires after a manual dismiss.
            this.handler.removeCallbacksAndMessages(null);
        }

        // Skips the dismiss while the Activity is finishing; the manager's onDestroy dismisses
        // bound dialogs directly, without this check.
        if(this.dialog != null && this.dialog.isShowing() && !this.mActivity.isFinishing()) {
            try {
                this.dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public boolean isShowing() {
        return this.dialog == null?false:this.dialog.isShowing();
    }

    public Window getWindow() {
        // Throws NullPointerException if called before any setter or create built the dialog.
        return this.dialog.getWindow();
    }

    /**
     * Zero or a negative delay schedules nothing; each positive call queues another runnable, so
     * after autoDismiss(3000) then autoDismiss(5000), the first to fire calls dismiss, which also
     * removes the later one.
     */
    public void autoDismiss(long delayMillis) {
        this.dismissDelayMillis = delayMillis;
        if(this.dismissDelayMillis > 0L) {
            this.autoDismiss();
        }

    }

    private void autoDismiss() {
        this.handler.postDelayed(new CustomDialog.DismissDialogRunnable(), this.dismissDelayMillis);
    }

    private class DismissDialogRunnable implements Runnable {
        private DismissDialogRunnable() {
            if(Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void run() {
            try {
                CustomDialog.this.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
