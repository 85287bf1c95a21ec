/*
 * A dialog that shows a progress bar on a rounded background; both constructors run init(), which
 * inflates dlg_connection, replaces the background of layout_bg and sizes the window to wrap its
 * content at the center. show() and dismiss() are overridden so that the progress bar is made
 * indeterminate and rotated after the dialog appears, and its animation is cleared after it
 * closes.
 */
package com.nd.pptshell.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.nd.pptshell.R;
import com.nd.pptshell.R.id;
import com.nd.pptshell.common.util.MakeShapeUtils;
import com.nd.pptshell.ui.dialog.CustomDialog;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.view.utils.ViewUtils;

public class DlgConnection extends CustomDialog{
    /**
     * Assigned by init() from the inflated layout; show() and dismiss() both use it.
     */
    protected ProgressBar progressBar;

    public DlgConnection(Activity context) {
        super(context);
        init(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public DlgConnection(Activity context, int theme) {
        super(context, theme);
        init(context);
    }
    private void init(Context context){
        View v_dlg = View.inflate(context, R.layout.dlg_connection, null);
        RelativeLayout layout = (RelativeLayout )v_dlg.findViewById(id.layout_bg);
        progressBar = (ProgressBar)v_dlg.findViewById(id.connection_loading);
        //设置背景
        Drawable drawable_bg = context.getResources().getDrawable(R.drawable.bg_usercenter);
        // Passes a corner value of 8 and a 300 by 200 dp size, converted to pixels, to build the
        // rounded drawable.
        drawable_bg = MakeShapeUtils.makeRoundCorner(context, drawable_bg, 8, ViewUtils.dpToPx(context, 300.0F), ViewUtils.dpToPx(context, 200.0F));
        layout.setBackground(drawable_bg);
        // -2 is WRAP_CONTENT for both width and height and 17 is Gravity.CENTER, so the window
        // wraps the inflated view and sits in the middle.
        setContentView(v_dlg, -2, -2, 17);
        // Touches outside the window do not close this dialog.
        setCanceledOnTouchOutside(false);
    }
    @Override
    public void show() {
        // The bar is configured after super.show(), once the dialog is on screen.
        super.show();
        progressBar.setIndeterminate(true);
        progressBar.setRotation(180);
        progressBar.animate();
    }
    @Override
    public void dismiss() {
        super.dismiss();
        progressBar.clearAnimation();
    }

    /**
     * Needs the dialog's window: it sets the content first, then overwrites width, height and
     * gravity on the window attributes and applies them with setAttributes.
     */
    public void setContentView(View view, int width, int height,int  gravitytype){
        setContentView(view);
        Window mywindow = this.getWindow();
        WindowManager.LayoutParams lp = mywindow.getAttributes();
        lp.width = width;
        lp.height = height;
        mywindow.setGravity(gravitytype);
        mywindow.setAttributes(lp);
    }
}
