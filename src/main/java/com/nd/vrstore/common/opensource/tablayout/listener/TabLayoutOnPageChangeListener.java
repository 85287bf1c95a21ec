/*
 * Forwards ViewPager page events to a RippleTabLayout: scroll offsets move the tab strip's
 * position, and page selection selects the matching tab. The layout is held through a
 * WeakReference, so each callback first checks it is still reachable and does nothing otherwise.
 * Scroll state is recorded on every state change so that onPageSelected can tell selectTab whether
 * the pager is idle.
 */
package com.nd.vrstore.common.opensource.tablayout.listener;

import android.support.v4.view.ViewPager;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.vrstore.common.opensource.tablayout.RippleTabLayout;

import java.lang.ref.WeakReference;

/**
 * 页面变化监听器
 */
public class TabLayoutOnPageChangeListener implements ViewPager.OnPageChangeListener {

    private final WeakReference<RippleTabLayout> mTabLayoutRef;
    /**
     * Latest state from onPageScrollStateChanged; it starts at 0, which is
     * ViewPager.SCROLL_STATE_IDLE.
     */
    private int mScrollState;
    private int mPreviousScrollState;

    public TabLayoutOnPageChangeListener(RippleTabLayout tabLayout) {
        mTabLayoutRef = new WeakReference<>(tabLayout);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        mPreviousScrollState = mScrollState;
        mScrollState = state;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        RippleTabLayout tabLayout = mTabLayoutRef.get();
        if (tabLayout != null) {
            tabLayout.setScrollPosition(position, positionOffset, true);
        }
    }

    @Override
    public void onPageSelected(final int position) {
        RippleTabLayout tabLayout = mTabLayoutRef.get();
        if (tabLayout != null) {
            // The second argument is true only when the last reported scroll state is idle, and
            // false while the pager is dragging or settling.
            tabLayout.selectTab(tabLayout.getTabAt(position), mScrollState == ViewPager.SCROLL_STATE_IDLE);
        }
    }
}
