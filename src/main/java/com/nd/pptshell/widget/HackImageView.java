/*
 * An ImageView that reports its measured width and height to one registered listener after every
 * measure pass. Setting the listener again replaces it, and null stops the reports.
 */
package com.nd.pptshell.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nd.sdp.imapp.fix.Hack;

public class HackImageView extends ImageView {

    private OnSizeChangeListener mOnSizeChangeListener;

    public HackImageView(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public HackImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HackImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This call must come first, because getMeasuredWidth and getMeasuredHeight are only valid
        // once super.onMeasure has set them. The callback runs on every pass, even when the size
        // is unchanged.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mOnSizeChangeListener != null) {
            mOnSizeChangeListener.onSizeChange(getMeasuredWidth(), getMeasuredHeight());
        }
    }

    public void setOnSizeChangeListener(OnSizeChangeListener listener) {
        mOnSizeChangeListener = listener;
    }

    public interface OnSizeChangeListener {
        void onSizeChange(int width, int height);
    }
}
