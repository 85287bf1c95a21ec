/*
 * Builds a centered CustomDialog from a layout with a title text, an optional title image, a
 * replaceable content area and a button area, and exposes those views for callers to fill. The top
 * button dismisses the dialog by itself, and more views can be appended to the button area with
 * addButtonView. show and dismiss forward to the CustomDialog, printing and swallowing any
 * exception.
 */
package com.nd.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.support.percent.PercentRelativeLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kyleduo.switchbutton.ppt.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.view.dialog.base.CustomDialog;
import com.nd.view.utils.ViewUtils;

public class DlgVerticalBase {
    private TextView txtTitle;
    private Button btnTop;
    private RelativeLayout linContent;
    private LinearLayout linFunction;
    private View vlineFunction;
    private View titleLine;
    private ImageView imgTitle;
    private PercentRelativeLayout layout_bg;
    protected CustomDialog dialog;
    protected Context mContext;
    protected LayoutInflater mInflater;

    /**
     * The context must be an Activity, as CustomDialog casts it; init depends on mInflater being
     * set first.
     */
    public DlgVerticalBase(Context context) {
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

    public Button getBtnTop() {
        return this.btnTop;
    }

    public TextView getTxtTitle() {
        return this.txtTitle;
    }

    public View getTitleLine() {
        return this.titleLine;
    }

    /**
     * Converts x from dp to px through ViewUtils.dpToPx and stores it in the content area's
     * existing LayoutParams, so its parent must be a LinearLayout or the cast throws
     * ClassCastException.
     */
    public void setContentViewHeight(int x) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)this.linContent.getLayoutParams();
        lp.height = ViewUtils.dpToPx(this.mContext, x);
    }

    /**
     * Replaces whatever the content area held, keeping one child at a time.
     */
    public void addContentView(View contentView) {
        this.linContent.removeAllViews();
        this.linContent.addView(contentView);
    }

    /**
     * Appends without clearing, so each call adds one more view to linFunction.
     */
    public void addButtonView(View contentView) {
        this.linFunction.addView(contentView);
    }

    public LinearLayout getLinFunction() {
        return this.linFunction;
    }

    private void init(Context context) {
        View dlgView = this.mInflater.inflate(R.layout.dlg_vertical_base, null);
        this.layout_bg = (PercentRelativeLayout)dlgView.findViewById(R.id.layout_bg);
        this.txtTitle = (TextView)dlgView.findViewById(R.id.dlg_base_txtTitle);
        this.imgTitle = (ImageView)dlgView.findViewById(R.id.dlg_base_imgTitle);
        this.titleLine = dlgView.findViewById(R.id.dlg_title_line);
        this.linContent = (RelativeLayout)dlgView.findViewById(R.id.dlg_base_linContent);
        this.vlineFunction = dlgView.findViewById(R.id.vlineFunction);
        this.linFunction = (LinearLayout)dlgView.findViewById(R.id.dlg_base_linFunction);
        this.btnTop = (Button)dlgView.findViewById(R.id.dlg_base_btnup);
        // Clicking the top button dismisses through this class; a listener set later via getBtnTop
        // replaces this one.
        this.btnTop.setOnClickListener(new View.OnClickListener() {
            {
                if(Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                DlgVerticalBase.this.dismiss();
            }
        });
        // 17 is Gravity.CENTER, and touches outside the dialog don't cancel it.
        this.dialog = (new CustomDialog(context)).setContentView(dlgView, 17).setCanceledOnTouchOutside(false);
    }

    public void show() {
        try {
            this.dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * dialog is assigned in the constructor, so the null check matters only if a subclass clears
     * the protected field.
     */
    public boolean isShowing() {
        return this.dialog == null?false:this.dialog.isShowing();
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
     * Setting an image also reveals it.
     */
    public void setImgTitleByResId(int resId) {
        this.imgTitle.setImageResource(resId);
        this.imgTitle.setVisibility(View.VISIBLE);
    }

    public ImageView getImgTitle() {
        return this.imgTitle;
    }

    /**
     * Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB", so "#80000000" gives
     * half-transparent black; an unparsable string throws IllegalArgumentException.
     */
    public void setBackgroundColor(String colorStr) {
        this.layout_bg.setBackgroundColor(Color.parseColor(colorStr));
    }
}
