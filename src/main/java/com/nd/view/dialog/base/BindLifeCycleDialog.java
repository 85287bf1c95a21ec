/*
 * Dialog base class that reports itself to the DialogLifeCycleManager singleton: it registers on
 * every onStart and unregisters on every dismiss, keyed by the name a subclass returns from
 * getUniqueName.
 */
package com.nd.view.dialog.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.nd.sdp.imapp.fix.Hack;

public abstract class BindLifeCycleDialog extends Dialog {
    DialogLifeCycleManager manager = DialogLifeCycleManager.getInstance();

    public BindLifeCycleDialog(Context context) {
        super(context);
        this.initBindLifeCycleDialog();
        if(Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public BindLifeCycleDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.initBindLifeCycleDialog();
    }

    protected BindLifeCycleDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.initBindLifeCycleDialog();
    }

    /**
     * Hook for subclasses; runs after the window is dismissed and before the manager forgets the
     * dialog.
     */
    protected void onAfterDismiss() {
    }

    private void initBindLifeCycleDialog() {
    }

    /**
     * Must not return null or empty, or the manager throws RuntimeException on register and
     * unregister.
     */
    public abstract String getUniqueName();

    @Override
    public void dismiss() {
        // A RuntimeException from super.dismiss is swallowed so the hook and unregistration still
        // run.
        try {
            super.dismiss();
        } catch (RuntimeException e) {
            ;
        }

        this.onAfterDismiss();
        this.manager.onDismiss(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        this.manager.onShow(this);
    }
}
