/*
 * Keeps a host activity's system-UI flags applied while a brush preview dialog is shown. At
 * construction it records the activity's decor-view visibility flags and uses hasNavBar to decide
 * whether to leave them alone. hideSystemUiVisibility copies the recorded flags onto both the
 * activity's and the dialog's decor views on show and on each focus change. onSystemUIChanged
 * replaces the recorded flags and applies them at once. A one-shot listener on the activity
 * re-applies the flags when the status bar reappears, and dismiss removes it.
 */
package com.nd.pptshell.toolsetting.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.nd.pptshell.toolsetting.inter.ISystemState;
import com.nd.sdp.imapp.fix.Hack;

public class PreviewBrushDialog extends Dialog implements ISystemState {
    /**
     * Saved flags, 0 until setHasNavigationBar or onSystemUIChanged sets them.
     */
    private int hideSystemUiVisibility = 0;
    private Activity activity;
    /**
     * When true, hideSystemUiVisibility does nothing.
     */
    boolean hasNavigationBar = false;

    public PreviewBrushDialog(@NonNull Context context) {
        super(context);
        // The cast throws ClassCastException unless the context is an Activity.
        activity = (Activity) context;
        setHasNavigationBar(activity);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public PreviewBrushDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        Window window = this.getWindow();
        if (window != null) {
            // A non-focusable window leaves input focus with the activity.
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
        activity = (Activity) context;
        setHasNavigationBar(activity);
    }

    /**
     * Leaves activity null and the flags at 0, so hideSystemUiVisibility only sets the dialog's
     * own decor view to 0.
     */
    protected PreviewBrushDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Runs on both gaining and losing focus.
        hideSystemUiVisibility();
    }

    @Override
    public void show() {
        super.show();
        // Applied after super.show so the flags land on the now-visible dialog window.
        hideSystemUiVisibility();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (activity != null) {
            // Drops the listener that setHasNavigationBar may have left on the activity, so it no
            // longer calls back into this dialog.
            activity.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(null);
        }
    }

    public void hideSystemUiVisibility() {
        if (!hasNavigationBar) {
            if (activity != null) {
                activity.getWindow().getDecorView().setSystemUiVisibility(hideSystemUiVisibility);
            }
            this.getWindow().getDecorView().setSystemUiVisibility(hideSystemUiVisibility);
        }
    }

    private boolean hasNavBar(Activity activity) {
        int id = activity.getResources().getIdentifier("config_showNavigationBar", "bool", "android");
        // True only if the platform resource exists and is true, and the current flags are exactly
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR; light status bar plus fullscreen, for example, gives
        // false.
        return id > 0 && activity.getResources().getBoolean(id) && activity.getWindow().getDecorView().getSystemUiVisibility() == View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
    }

    public void setHasNavigationBar(Activity act) {
        activity = act;
        hasNavigationBar = hasNavBar(activity);
        hideSystemUiVisibility = activity.getWindow().getDecorView().getSystemUiVisibility();
        // The listener is added only when the flags are not exactly the light-status-bar value;
        // flags of 0 still register it.
        if (hideSystemUiVisibility != View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) {
            // Re-apply the saved flags once the status bar shows again, then stop listening
            act.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    // A visibility of 0 has the fullscreen bit clear, so the flags are re-applied.
                    if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                        hideSystemUiVisibility();
                        activity.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(null);
                    }
                }
            });
        }
    }

    @Override
    public void onOrientationChanged(int orientation) {

    }

    @Override
    public void onSystemUIChanged(int systemUIProperties) {
        // Unlike hideSystemUiVisibility, this applies the new flags even when hasNavigationBar is
        // true.
        hideSystemUiVisibility = systemUIProperties;
        if (activity != null) {
            activity.getWindow().getDecorView().setSystemUiVisibility(hideSystemUiVisibility);
        }
        this.getWindow().getDecorView().setSystemUiVisibility(hideSystemUiVisibility);
    }
}
