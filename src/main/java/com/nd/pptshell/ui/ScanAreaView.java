/*
 * Lays out a button container pinned to the bottom and an icon holder that fills the height above
 * it. onFinishInflate must find both children before any measure or layout pass, since neither
 * pass checks for null. onEndOpen and onStartClose hide and show the icon holder. FragmentRootView
 * also hides it while measuring the collapsed height.
 */
package com.nd.pptshell.ui;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.nd.pptshell.ui.connectlist.R;
import com.nd.sdp.imapp.fix.Hack;

public class ScanAreaView extends LinearLayout {

    private View mButtonView;
    private View mIconHolderView;

    public ScanAreaView(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public ScanAreaView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        // Child positions are in local coordinates: the button takes a bottom strip of its
        // measured height and the icon holder takes everything above it. For example, at 800 px
        // tall with a 200 px button, the button spans 600–800 and the icon holder 0–600.
        mButtonView.layout(0, (b - t) - mButtonView.getMeasuredHeight(), r - l, b - t);

        mIconHolderView.layout(0, 0, r - l, (b - t) - mButtonView.getMeasuredHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // After the normal measure, the icon holder is re-measured to exactly the height left
        // above the button, so its size matches what onLayout gives it.
        final int h = MeasureSpec.makeMeasureSpec(getMeasuredHeight() - mButtonView.getMeasuredHeight(), MeasureSpec.EXACTLY);
        mIconHolderView.measure(widthMeasureSpec, h);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mButtonView = findViewById(R.id.btn_container);
        mIconHolderView = findViewById(R.id.iconHolderView);
    }

    /**
     * Makes the protected setMeasuredDimension callable from outside the view.
     */
    public void setMeasureDimension(int width, int height) {
        setMeasuredDimension(width, height);
    }

    public void onEndOpen() {
        mIconHolderView.setVisibility(View.GONE);
    }

    public void onStartClose() {
        mIconHolderView.setVisibility(View.VISIBLE);
    }
}
