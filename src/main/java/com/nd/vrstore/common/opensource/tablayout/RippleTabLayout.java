package com.nd.vrstore.common.opensource.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.vrstore.common.opensource.tablayout.bean.Tab;
import com.nd.vrstore.common.opensource.tablayout.listener.OnTabSelectedListener;
import com.nd.vrstore.common.opensource.tablayout.listener.TabLayoutOnPageChangeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A scrolling row of text tabs with an indicator line under the selected one, which follows a
 * ViewPager while it scrolls.
 */
public class RippleTabLayout extends HorizontalScrollView {
    private final List<Tab> mTabs = new ArrayList<Tab>();
    private final LinearLayout mStrip;
    private final Paint mIndicatorPaint = new Paint();
    private Tab mSelectedTab;
    private OnTabSelectedListener mListener;
    private int mIndicatorPosition;
    private float mIndicatorOffset;

    public RippleTabLayout(Context context) {
        this(context, null);
    }

    public RippleTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        mStrip = new LinearLayout(context) {
            @Override
            protected void dispatchDraw(Canvas canvas) {
                super.dispatchDraw(canvas);
                drawIndicator(this, canvas);
            }
        };
        mStrip.setWillNotDraw(false);
        addView(mStrip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        mIndicatorPaint.setColor(0xFF2196F3);
    }

    public Tab newTab() {
        return new Tab();
    }

    public void addTab(final Tab tab) {
        TextView view = new TextView(getContext());
        view.setText(tab.getText());
        view.setGravity(Gravity.CENTER);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        view.setPadding(pad, 0, pad, 0);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(tab, true);
            }
        });
        tab.setPosition(mTabs.size());
        tab.setView(view);
        mTabs.add(tab);
        mStrip.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        if (mSelectedTab == null) {
            selectTab(tab, true);
        }
    }

    public Tab getTabAt(int index) {
        return index >= 0 && index < mTabs.size() ? mTabs.get(index) : null;
    }

    public int getTabCount() {
        return mTabs.size();
    }

    public Tab getSelectedTab() {
        return mSelectedTab;
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        mListener = listener;
    }

    /** Makes one tab per page of the pager and keeps tabs and pages in step. */
    public void setupWithViewPager(final ViewPager viewPager) {
        mTabs.clear();
        mStrip.removeAllViews();
        mSelectedTab = null;
        for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
            addTab(newTab().setText(viewPager.getAdapter().getPageTitle(i)));
        }
        viewPager.addOnPageChangeListener(new TabLayoutOnPageChangeListener(this));
        setOnTabSelectedListener(new OnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(Tab tab) {
            }

            @Override
            public void onTabReselected(Tab tab) {
            }
        });
    }

    /** Selects {@code tab}; {@code updateIndicator} moves the indicator under it at once. */
    public void selectTab(Tab tab, boolean updateIndicator) {
        if (tab == null) {
            return;
        }
        Tab previous = mSelectedTab;
        if (previous == tab) {
            if (mListener != null) {
                mListener.onTabReselected(tab);
            }
            return;
        }
        mSelectedTab = tab;
        for (Tab t : mTabs) {
            t.getView().setSelected(t == tab);
        }
        if (updateIndicator) {
            setScrollPosition(tab.getPosition(), 0f, true);
        }
        if (mListener != null) {
            if (previous != null) {
                mListener.onTabUnselected(previous);
            }
            mListener.onTabSelected(tab);
        }
    }

    /** Puts the indicator {@code offset} of the way from tab {@code position} to the next one. */
    public void setScrollPosition(int position, float offset, boolean updateIndicator) {
        if (position < 0 || position >= mTabs.size()) {
            return;
        }
        if (updateIndicator) {
            mIndicatorPosition = position;
            mIndicatorOffset = offset;
            mStrip.invalidate();
        }
        View tabView = mStrip.getChildAt(position);
        if (tabView != null) {
            scrollTo(tabView.getLeft() + (int) (tabView.getWidth() * offset) - (getWidth() - tabView.getWidth()) / 2, 0);
        }
    }

    private void drawIndicator(LinearLayout strip, Canvas canvas) {
        View tabView = strip.getChildAt(mIndicatorPosition);
        if (tabView == null) {
            return;
        }
        float left = tabView.getLeft();
        float right = tabView.getRight();
        View next = strip.getChildAt(mIndicatorPosition + 1);
        if (next != null && mIndicatorOffset > 0f) {
            left += (next.getLeft() - left) * mIndicatorOffset;
            right += (next.getRight() - right) * mIndicatorOffset;
        }
        float height = 2 * getResources().getDisplayMetrics().density;
        canvas.drawRect(left, strip.getHeight() - height, right, strip.getHeight(), mIndicatorPaint);
    }
}
