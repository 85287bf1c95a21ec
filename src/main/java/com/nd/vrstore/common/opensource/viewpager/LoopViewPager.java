package com.nd.vrstore.common.opensource.viewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A ViewPager whose pages wrap around: after the last page comes the first again. The adapter is
 * wrapped with one extra page on each side; positions given to and reported by this pager are the
 * adapter's own.
 */
public class LoopViewPager extends ViewPager {
    private PagerAdapter mAdapter;
    private boolean mPagingEnabled = true;
    private OnPageChangeListener mOuterListener;
    private final List<OnPageChangeListener> mAddedListeners = new ArrayList<OnPageChangeListener>();

    public LoopViewPager(Context context) {
        this(context, null);
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnPageChangeListener(new OnPageChangeListener() {
            private int mLastReported = -1;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (mAdapter != null && mAdapter.getCount() > 0) {
                    for (OnPageChangeListener l : listeners()) {
                        l.onPageScrolled(toReal(position), positionOffset, positionOffsetPixels);
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
                int real = toReal(position);
                List<OnPageChangeListener> targets = listeners();
                if (!targets.isEmpty() && real != mLastReported) {
                    mLastReported = real;
                    for (OnPageChangeListener l : targets) {
                        l.onPageSelected(real);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                int count = mAdapter == null ? 0 : mAdapter.getCount();
                if (state == SCROLL_STATE_IDLE && count > 1) {
                    int inner = LoopViewPager.super.getCurrentItem();
                    if (inner == 0 || inner == count + 1) {
                        LoopViewPager.super.setCurrentItem(toReal(inner) + 1, false);
                    }
                }
                for (OnPageChangeListener l : listeners()) {
                    l.onPageScrollStateChanged(state);
                }
            }
        });
    }

    private List<OnPageChangeListener> listeners() {
        List<OnPageChangeListener> result = new ArrayList<OnPageChangeListener>(mAddedListeners);
        if (mOuterListener != null) {
            result.add(mOuterListener);
        }
        return result;
    }

    private boolean loops() {
        return mAdapter != null && mAdapter.getCount() > 1;
    }

    private int toReal(int inner) {
        if (!loops()) {
            return inner;
        }
        int count = mAdapter.getCount();
        return ((inner - 1) % count + count) % count;
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        mAdapter = adapter;
        super.setAdapter(adapter == null ? null : new Wrapper());
        super.setCurrentItem(loops() ? 1 : 0, false);
    }

    @Override
    public PagerAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public int getCurrentItem() {
        return toReal(super.getCurrentItem());
    }

    @Override
    public void setCurrentItem(int item) {
        setCurrentItem(item, true);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(loops() ? item + 1 : item, smoothScroll);
    }

    @Override
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        mOuterListener = listener;
    }

    @Override
    public void addOnPageChangeListener(OnPageChangeListener listener) {
        mAddedListeners.add(listener);
    }

    @Override
    public void removeOnPageChangeListener(OnPageChangeListener listener) {
        mAddedListeners.remove(listener);
    }

    public void setPagingEnabled(boolean enabled) {
        mPagingEnabled = enabled;
    }

    public boolean isPagingEnabled() {
        return mPagingEnabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mPagingEnabled && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mPagingEnabled && super.onInterceptTouchEvent(ev);
    }

    /** Shows the adapter's pages with the last page before the first and the first after the last. */
    private class Wrapper extends PagerAdapter {
        @Override
        public int getCount() {
            return loops() ? mAdapter.getCount() + 2 : mAdapter.getCount();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return mAdapter.instantiateItem(container, toReal(position));
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            mAdapter.destroyItem(container, toReal(position), object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return mAdapter.isViewFromObject(view, object);
        }

        @Override
        public void startUpdate(ViewGroup container) {
            mAdapter.startUpdate(container);
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            mAdapter.finishUpdate(container);
        }
    }
}
