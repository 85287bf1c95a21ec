/*
 * Builds a centered CustomDialog from a layout with a title, one replaceable content area and a
 * row of two buttons, and exposes those views so callers can fill and wire them. The right button
 * dismisses the dialog by itself; the left one gets no listener here, so callers attach their own
 * through getBtnLeft. show and dismiss forward to the CustomDialog, printing and swallowing any
 * exception.
 */
package com.nd.view.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kyleduo.switchbutton.ppt.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.view.dialog.base.CustomDialog;
import com.nd.view.utils.ViewUtils;

public class DlgHorizontalBase {
    protected CustomDialog dialog;
    private RelativeLayout linContent;
    private LinearLayout linFunction;
    protected Context mContext;
    protected LayoutInflater mInflater;
    private Button btnLeft;
    private Button btnRight;
    private TextView txtTitle;
    private View vDivider;
    private View vlineFunction;

    /**
     * The context must be an Activity, as CustomDialog casts it, and mInflater has to be set
     * before init runs.
     */
    public DlgHorizontalBase(Context context) {
        this.dialog = null;
        this.mContext = context;
        this.mInflater = (LayoutInflater)context.getSystemService("layout_inflater");
        this.init(context);
        if(Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public RelativeLayout getLinContent() {
        return this.linContent;
    }

    public CustomDialog getDialog() {
        return this.dialog;
    }

    public Button getBtnLeft() { return this.btnLeft; }

    public Button getBtnRight() {
        return this.btnRight;
    }

    public TextView getTxtTitle() {
        return this.txtTitle;
    }

    /**
     * Returns vDivider, the view found as v_divider, which is a plain View rather than a TextView.
     */
    public View getTxtDivider() {
        return this.vDivider;
    }

    /**
     * Converts x from dp to px with ViewUtils.dpToPx and writes it into the container's existing
     * LayoutParams; the cast needs the container's parent to be a LinearLayout, or it throws
     * ClassCastException.
     */
    public void setContentViewHeight(int x) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)this.linContent.getLayoutParams();
        lp.height = ViewUtils.dpToPx(this.mContext, x);
    }

    /**
     * Clears the area first, so the content area holds only the latest view.
     */
    public void addContentView(View contentView) {
        this.linContent.removeAllViews();
        this.linContent.addView(contentView);
    }

    public LinearLayout getLinFunction() {
        return this.linFunction;
    }

    private void init(Context context) {
        View dlgView = this.mInflater.inflate(R.layout.dlg_horizontal_base, null);
        this.txtTitle = (TextView)dlgView.findViewById(R.id.dlg_base_txtTitle);
        this.linContent = (RelativeLayout)dlgView.findViewById(R.id.dlg_base_linContent);
        this.vlineFunction = dlgView.findViewById(R.id.vlineFunction);
        this.vDivider = dlgView.findViewById(R.id.v_divider);
        this.linFunction = (LinearLayout)dlgView.findViewById(R.id.dlg_base_linFunction);
        this.btnLeft = (Button)dlgView.findViewById(R.id.dlg_base_btnLeft);
        this.btnRight = (Button)dlgView.findViewById(R.id.dlg_base_btnRight);
        // Dismissal runs through this class's dismiss; a listener set later through getBtnRight
        // replaces this one.
        this.btnRight.setOnClickListener(new View.OnClickListener() {
            {
                if(Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                DlgHorizontalBase.this.dismiss();
            }
        });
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

    public View getLineFunction() {
        return this.vlineFunction;
    }

    /**
     * Only hides vlineFunction; neither button is hidden here.
     */
    public void showSingleButton() {
        this.vlineFunction.setVisibility(View.GONE);
    }

    /**
     * TextView.setTextSize(float) takes the size in sp.
     */
    public void setBtnRightTextSize(float textSize) {
        this.btnRight.setTextSize(textSize);
    }

    public void setBtnLeftTextSize(float textSize) {
        this.btnLeft.setTextSize(textSize);
    }
}
