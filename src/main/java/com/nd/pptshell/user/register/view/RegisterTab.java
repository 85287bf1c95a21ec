/*
 * Builds a two-choice tab bar as a horizontal row of two equally weighted text labels created in
 * code. initView must run first: it creates both labels and paints the left one as selected. Until
 * then the label fields are null, so setSelect and the click handler would fail. A click maps its
 * label to position 0 or 1 and goes through setSelect, which repaints backgrounds and text colors
 * and tells the single registered listener.
 */
package com.nd.pptshell.user.register.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.pptshell.R;
import com.nd.pptshell.common.util.DensityUtil;

public class RegisterTab extends LinearLayout implements View.OnClickListener {

    private TextView leftTv, rightTv;

    /**
     * Starts at -1 and only setSelect changes it, so it stays -1 after initView even though the
     * left tab is painted as selected; a first setSelect(0) therefore still counts as a change and
     * notifies.
     */
    private int currentPos = -1;

    private int normalColor;
    private int selectedColor;
    private int leftDrawable;
    private int leftSelected;
    private int rightDrawable;
    private int rightSelected;

    private Context context;
    private OnTabChangeListener listener;

    public RegisterTab(Context context) {
        super(context);
        init(context);
    }

    public RegisterTab(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        setOrientation(HORIZONTAL);

        normalColor = Color.parseColor("#83725b");
        selectedColor = Color.parseColor("#ffffff");
        leftDrawable = R.drawable.register_left_tab_bg;
        leftSelected = R.drawable.register_left_tab_bg_selected;
        rightDrawable = R.drawable.register_right_tab_bg;
        rightSelected = R.drawable.register_right_tab_bg_selected;
    }

    /**
     * Calling this again discards the old labels and rebuilds both from the given titles.
     */
    public void initView(String leftTitle, String rightTitle) {
        removeAllViews();

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        lp.weight = 1.0f;

        leftTv = createTextView();
        leftTv.setText(leftTitle);
        rightTv = createTextView();
        rightTv.setText(rightTitle);
        // Each label is measured without constraints, so its width reflects its own title, padding
        // and min/max width.
        int specLeft = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        leftTv.measure(specLeft, specLeft);
        rightTv.measure(specLeft, specLeft);

        // give both tabs the width of the wider one
        int leftMeasureWidth = leftTv.getMeasuredWidth();
        int rightMeasureWidth = rightTv.getMeasuredWidth();
        // For example, measured widths of 240 and 180 pixels give the right label setWidth(240);
        // equal widths leave both untouched.
        if (leftMeasureWidth > rightMeasureWidth) {
            rightTv.setWidth(leftMeasureWidth);
        } else if (leftMeasureWidth < rightMeasureWidth) {
            leftTv.setWidth(rightMeasureWidth);
        }
        addView(leftTv, lp);
        addView(rightTv, lp);
        // Only repaints; currentPos is left unchanged and no listener is called.
        setSelectRes(0);
    }

    public void setTabChangeListener(OnTabChangeListener listener) {
        this.listener = listener;
    }

    public int getCurrentSelected() {
        return currentPos;
    }

    /**
     * Acts only when pos differs from the current position; with isNotify false the tab changes
     * without calling the listener.
     */
    public void setSelect(int pos, boolean isNotify) {
        if (pos != currentPos) {
            setSelectRes(pos);
            currentPos = pos;
            if (isNotify && listener != null) {
                listener.tabChange(pos);
            }
        }
    }

    /**
     * Position 0 highlights the left label; any other value, including -1, highlights the right
     * one.
     */
    private void setSelectRes(int pos) {
        if (pos == 0) {
            leftTv.setBackgroundResource(leftSelected);
            leftTv.setTextColor(selectedColor);
            rightTv.setBackgroundResource(rightDrawable);
            rightTv.setTextColor(normalColor);
        } else {
            leftTv.setBackgroundResource(leftDrawable);
            leftTv.setTextColor(normalColor);
            rightTv.setBackgroundResource(rightSelected);
            rightTv.setTextColor(selectedColor);
        }
    }

    private TextView createTextView() {
        TextView tv = new TextView(context);
        // 10 dp of padding on every side; the 82 to 102 dp width bounds feed the measurement in
        // initView.
        int paddingTop = DensityUtil.dip2px(context, 10);
        int paddingLeft = DensityUtil.dip2px(context, 10);
        tv.setTextSize(14);
        tv.setGravity(Gravity.CENTER);
        tv.setLines(1);
        tv.setIncludeFontPadding(false);
        tv.setMinWidth(DensityUtil.dip2px(context, 82));
        tv.setMaxWidth(DensityUtil.dip2px(context, 102));
        tv.setPadding(paddingLeft, paddingTop, paddingLeft, paddingTop);
        tv.setTextColor(normalColor);
        tv.setOnClickListener(this);
        return tv;
    }

    @Override
    public void onClick(View v) {
        // Only the two labels register this listener, so pos ends as 0 or 1.
        int pos = -1;
        if (v == leftTv) {
            pos = 0;
        } else if (v == rightTv) {
            pos = 1;
        }
        setSelect(pos, true);
    }

    public interface OnTabChangeListener {
        void tabChange(int pos);
    }
}
