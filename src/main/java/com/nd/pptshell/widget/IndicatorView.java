/*
 * Draws a row of page dots for a ViewPager. One drawable is drawn once per page in its normal
 * state, then once more in the selected state at the current page's slot. setViewPager reads the
 * page count and current page and registers this view as the pager's page-change listener. Later
 * page callbacks update the selected index, plus the fractional scroll offset in smooth mode, and
 * then redraw.
 */
package com.nd.pptshell.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.nd.pptshell.R;
import com.nd.sdp.imapp.fix.Hack;

public class IndicatorView extends View implements ViewPager.OnPageChangeListener {

    private Drawable mIndicator;
    private int mMargin;
    private int mIndicatorSize;

    private int mSelectItem;
    private int mCount;
    private float mOffset;
    private boolean mSmooth;

    private int mWidth;
    private int mDesiredWidth;
    private IndicatorChangeListener mListener;

    public IndicatorView(Context context) {
        this(context, null);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * indicator_icon must be supplied, since initIndicator reads the drawable unconditionally and
     * mIndicator stays null without it.
     */
    public IndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.indicatorView);
        int mIndexCount = mTypedArray.getIndexCount();
        for (int i = 0; i < mIndexCount; i++) {
            int attr = mTypedArray.getIndex(i);
            if (attr == R.styleable.indicatorView_indicator_icon) {
                mIndicator = mTypedArray.getDrawable(attr);
            } else if (attr == R.styleable.indicatorView_indicator_margin) {
                // The 5dp default is used only when the attribute is present but cannot be
                // resolved; when the attribute is absent, this branch never runs and mMargin stays
                // 0.
                float defValue = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        5.0F, getResources().getDisplayMetrics());
                mMargin = (int) mTypedArray.getDimension(attr, defValue);
            } else if (attr == R.styleable.indicatorView_indicator_smooth) {
                mSmooth = mTypedArray.getBoolean(attr, false);
            }
        }
        mTypedArray.recycle();
        initIndicator();
    }

    private void initIndicator() {
        // Using the larger side gives a square cell, so a 16x24 drawable draws into a 24x24 box
        // and each dot advances by the same step.
        mIndicatorSize = Math.max(mIndicator.getIntrinsicWidth(), mIndicator.getIntrinsicHeight());
        // 确定Indicator的Bound区域
        mIndicator.setBounds(0, 0, mIndicatorSize, mIndicatorSize);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measureWidth = measureWidth(widthMeasureSpec);
        int measureHeight = measureHeight(heightMeasureSpec);
        setMeasuredDimension(measureWidth, measureHeight);
    }

    private int measureWidth(int widthMeasureSpec) {
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        int size = MeasureSpec.getSize(widthMeasureSpec);

        // The width is padding plus every dot plus the gaps between them. With 3 pages, 24px dots,
        // a 10px margin and no padding, that is 3*24 + 2*10 = 92px.
        mDesiredWidth = getPaddingLeft() + getPaddingRight() + mIndicatorSize * mCount
                + mMargin * (mCount - 1);
        switch (mode) {
            case MeasureSpec.AT_MOST:
                // AT_MOST caps the desired width at the parent's limit, while EXACTLY takes the
                // parent's size whether or not the dots fit.
                mWidth = Math.min(size, mDesiredWidth);
                break;
            case MeasureSpec.UNSPECIFIED:
                mWidth = mDesiredWidth;
                break;
            case MeasureSpec.EXACTLY:
                mWidth = size;
                break;
            default:
                break;
        }

        return mWidth;
    }

    private int measureHeight(int heightMeasureSpec) {
        int height = 0;
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        int size = MeasureSpec.getSize(heightMeasureSpec);
        int desiredHeight = getPaddingTop() + getPaddingBottom() + mIndicatorSize;
        switch (mode) {
            case MeasureSpec.AT_MOST:
                height = Math.min(size, desiredHeight);
                break;
            case MeasureSpec.UNSPECIFIED:
                height = desiredHeight;
                break;
            case MeasureSpec.EXACTLY:
                // Unlike the width, the EXACTLY height grows past the given size when padding plus
                // one dot needs more.
                height = Math.max(size, desiredHeight);
                break;
            default:
                break;
        }

        return height;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 先画所有基本Indicator
        canvas.save();
        int left = 0;
        canvas.translate(left, getPaddingTop());
        for (int i = 0; i < mCount; i++) {
            // Setting the state before each draw lets a state-list drawable show its unselected
            // look for the base row.
            mIndicator.setState(EMPTY_STATE_SET);
            mIndicator.draw(canvas);
            // 初始化一个移动的距离
            canvas.translate(mIndicatorSize + mMargin, 0);
        }
        // 画滑动的Indicator
        canvas.restore();
        // Restoring first brings the origin back, so this offset is measured from the first dot.
        // With a 34px step, page 1 and offset 0.5, the selected dot is drawn at x = 51, halfway
        // between the second and third dots.
        float leftDraw = (mIndicatorSize + mMargin) * (mSelectItem + mOffset);
        canvas.translate(left + leftDraw, getPaddingTop());
        mIndicator.setState(SELECTED_STATE_SET);
        mIndicator.draw(canvas);
    }

    /**
     * The pager must already have an adapter, because its count is read directly.
     */
    public void setViewPager(ViewPager viewPager) {
        if (viewPager != null) {
            PagerAdapter adapter = viewPager.getAdapter();
            mCount = adapter.getCount();
            mDesiredWidth = getPaddingLeft() + getPaddingRight() + mIndicatorSize * mCount
                    + mMargin * (mCount - 1);

            // setOnPageChangeListener holds one listener, so this replaces any listener set the
            // same way earlier.
            viewPager.setOnPageChangeListener(this);
            mSelectItem = viewPager.getCurrentItem();
            invalidate();
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    // 当页面滑动时的回调
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
        // Without smooth mode, scroll progress is ignored, mOffset stays 0, and the selected dot
        // jumps only when onPageSelected fires.
        if (mSmooth) {
            mSelectItem = position;
            mOffset = positionOffset;
            invalidate();
        }
    }

    @Override
    // 当前页面的变更时回调
    public void onPageSelected(int position) {
        // mOffset is left as is here; in smooth mode the next onPageScrolled call updates it.
        mSelectItem = position;
        invalidate();
        if (mListener != null) {
            mListener.onIndicatorChage(position);
        }
    }

    public void setIndicatorChangeListener(IndicatorChangeListener listener) {
        mListener = listener;
    }

    public interface IndicatorChangeListener {
        void onIndicatorChage(int position);
    }
}
