/*
 * Wraps an empty, centered CustomDialog whose layout holds one LinearLayout container; callers
 * append views into it, then show and dismiss through this class, which prints and swallows any
 * exception those calls raise.
 */
package com.nd.view.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.kyleduo.switchbutton.ppt.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.view.dialog.base.CustomDialog;

public class DlgBlankBase {
    protected CustomDialog dialog;
    protected LinearLayout linContainer;
    protected Context mContext;
    protected LayoutInflater mInflater;

    /**
     * The context must be an Activity, since CustomDialog casts it; mInflater is set before init
     * because init inflates with it.
     */
    public DlgBlankBase(Context context) {
        this.dialog = null;
        this.mContext = context;
        this.mInflater = (LayoutInflater)context.getSystemService("layout_inflater");
        this.init(context);
        if(Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public LinearLayout getLinContainer() {
        return this.linContainer;
    }

    public CustomDialog getDialog() {
        return this.dialog;
    }

    /**
     * Appends rather than replaces, so each call adds another child after the earlier ones.
     */
    public void addContentView(View contentView) {
        this.linContainer.addView(contentView);
    }

    private void init(Context context) {
        View dlgView = this.mInflater.inflate(R.layout.dlg_blank, null);
        this.linContainer = (LinearLayout)dlgView.findViewById(R.id.layout_container);
        // Gravity 17 is Gravity.CENTER, and touches outside the dialog don't close it.
        this.dialog = (new CustomDialog(context)).setContentView(dlgView, 17).setCanceledOnTouchOutside(false);
    }

    public void show() {
        try {
            this.dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void dismiss() {
        try {
            this.dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
