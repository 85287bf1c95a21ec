/*
 * Arranges its visible children in one row of equal square slots, with the strip's height set to a
 * quarter of its width. Measuring sizes every child to the same square and fixes the gap, and
 * layout places each visible child in the next free slot.
 */
package com.nd.pptshell.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class DeletebleImageLayout extends LinearLayout {

    private final String Tag = "DeletebleImageLayout";
    private int mGapLength;
    private int mChildSize;
    private int mWidth;

    public DeletebleImageLayout(Context context) {
        super(context);
    }

    public DeletebleImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DeletebleImageLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The strip is always a quarter of the given width tall, and children are measured as
        // exact squares of 24% of the width, centred by equal gaps; for width 400 this gives
        // height 100, child size 96 and gap 2.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mWidth = MeasureSpec.getSize(widthMeasureSpec);
        int thisHeight = mWidth / 4;
        mChildSize = (int)(mWidth * 0.24);
        mGapLength = (thisHeight - mChildSize) / 2;
        setMeasuredDimension(mWidth, thisHeight);

        int nCount = getChildCount();
        for (int nIndex = 0; nIndex < nCount; nIndex++) {
            View child = getChildAt(nIndex);
            child.measure(MeasureSpec.makeMeasureSpec(mChildSize, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(mChildSize, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int nCount = getChildCount();
        int nPos = -1;
        for (int nIndex = 0; nIndex < nCount; nIndex++) {
            View child = getChildAt(nIndex);
            if( (null == child) || (child.getVisibility() != View.VISIBLE) ) {
                continue;
            }

            // nPos counts only visible children, so hidden ones leave no hole; each slot is the
            // child plus two gaps wide, giving left edges 2, 102, 202 and 302 for width 400.
            nPos++;
            l = mGapLength + (mChildSize + 2 * mGapLength) * nPos;
            t = mGapLength;
            r = l + mChildSize;
            b = t + mChildSize;
            child.layout(l, t, r, b);
        }
    }
}
