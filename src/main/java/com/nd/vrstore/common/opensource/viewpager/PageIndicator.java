/*
 * Contract for a page indicator that is itself a ViewPager page listener: it binds to a pager,
 * optionally at a start position, forwards page events to another listener and is told of data
 * changes.
 */
package com.nd.vrstore.common.opensource.viewpager;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener{
    public void setViewPager(ViewPager view);
    public void setViewPager(ViewPager view, int initialPosition);
    public void setCurrentItem(int item);
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
    public void notifyDataSetChanged();
}
