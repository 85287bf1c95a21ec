/*
 * Collects settings for a plain android.app.Dialog through chained setters that each store one
 * field and return the builder, and build() turns them into a Dialog in one pass. A content View
 * takes precedence over a layout resource id, and a style of 0 falls back to
 * R.style.TransparentDialog. setClickListener works on the View that is already set, so
 * setContentView(View) has to be called before it. createClosePhotoDialog is a preset that shows a
 * given view with the FullDialog style and lets it be cancelled.
 */
package com.nd.pptshell.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import com.nd.pptshell.R;
import com.nd.sdp.imapp.fix.Hack;

public class DialogBuilder {

    private Activity activity;
    private View contentView;
    /**
     * Layout resource used only when contentView is null; stays 0 if never set.
     */
    private int viewResId;
    /**
     * 0 means no style was chosen, and build() then uses R.style.TransparentDialog.
     */
    private int styleId;
    /**
     * Defaults to false, so a built dialog is not cancelable unless setCancelable(true) is called.
     */
    private boolean cancelable;
    private DialogInterface.OnDismissListener dismissListener;
    private DialogInterface.OnCancelListener cancelListener;

    public DialogBuilder(Activity activity) {
        this.activity = activity;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public DialogBuilder setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
        return this;
    }

    public DialogBuilder setOnCancelListener(DialogInterface.OnCancelListener cancelListener){
        this.cancelListener = cancelListener;
        return this;
    }

    public DialogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public DialogBuilder setContentView(int viewResId){
        this.viewResId = viewResId;
        return this;
    }

    public DialogBuilder setStyle(int styleId){
        this.styleId = styleId;
        return this;
    }

    public DialogBuilder setContentView(View view){
        this.contentView = view;
        return this;
    }

    /**
     * Requires setContentView(View) first and throws IllegalArgumentException otherwise, because a
     * layout given by resource id is not inflated until build(). The listener is attached at once,
     * and an id that is not inside the view makes findViewById return null, which throws
     * NullPointerException here.
     */
    public DialogBuilder setClickListener(int targetViewId,
                                        View.OnClickListener clickListener) {
        if(this.contentView == null){
            throw new IllegalArgumentException("请先设置视图");
        }
        contentView.findViewById(targetViewId).setOnClickListener(clickListener);
        return this;
    }

    public Dialog build() {
        // Example: styleId 0 selects TransparentDialog, while any nonzero id is passed through
        // unchanged.
        Dialog dialog = new Dialog(activity, styleId != 0 ? styleId : R.style.TransparentDialog);
        dialog.setCancelable(cancelable);
        // When both a View and a resource id are set, the View is used and viewResId is ignored.
        if (contentView != null) {
            dialog.setContentView(contentView);
        } else {
            dialog.setContentView(viewResId);
        }
        if(dismissListener != null){
            dialog.setOnDismissListener(dismissListener);
        }
        if(cancelListener != null){
            dialog.setOnCancelListener(cancelListener);
        }
        return dialog;
    }


    public static Dialog createClosePhotoDialog(Activity activity, View view) {

        DialogBuilder builder = new DialogBuilder(activity);
        builder.setStyle(R.style.FullDialog)
                .setCancelable(true)
                .setContentView(view);
        return builder.build();
    }

}
