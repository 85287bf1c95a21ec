/*
 * Puts a swipe-menu list inside the pull-to-refresh framework. The base class gets its scrollable
 * child from createRefreshableView, which also keeps the list in a field. The base class then asks
 * isReadyForPullStart and isReadyForPullEnd whether a vertical pull may begin at the top or at the
 * bottom. Both checks count a missing or empty adapter as ready in either direction.
 */
package com.nd.pptshell.courseware.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 侧滑刷新布局
 */
public class PullToRefreshSwipeMenuListView extends PullToRefreshBase {

    /**
     * Set in createRefreshableView and read by both ready checks, so those checks need that method
     * to have run first.
     */
    private SwipeMenuListView listView;

    public PullToRefreshSwipeMenuListView(Context context) {
        super(context);
        // Boolean.FALSE unboxes to false, so this body never runs.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public PullToRefreshSwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshSwipeMenuListView(Context context, Mode mode) {
        super(context, mode);
    }

    @Override
    public Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected SwipeMenuListView createRefreshableView(Context context, AttributeSet attributeSet) {
        listView = new SwipeMenuListView(context, attributeSet);
        return listView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        // Ready at the top when there is nothing to show, or when position 0 is the first visible
        // row and its top edge is at or below the view's top. For example, a first child at top 0
        // with the view at top 0 passes, while a child at top -12 (partly scrolled off) does not.
        return (listView.getAdapter() == null || listView.getAdapter().getCount() == 0)
                || (listView.getFirstVisiblePosition() == 0 && listView
                .getChildAt(0).getTop() >= getRefreshableView().getTop());
    }

    @Override
    protected boolean isReadyForPullEnd() {
        // Ready at the bottom when the last adapter item is visible and its row's bottom is at or
        // above the view's bottom. The child index is lastVisible - count + childCount, which
        // equals childCount - 1 whenever the last item is visible. For example, with 20 items,
        // last visible position 19 and 6 children, child 5 is checked.
        return (listView.getAdapter() == null || listView.getAdapter().getCount() == 0) ||
                (listView.getAdapter().getCount() - 1 == listView.getLastVisiblePosition() &&
                        listView.getChildAt(listView.getLastVisiblePosition() -
                                listView.getAdapter().getCount() + (((SwipeMenuListView) getRefreshableView()).getChildCount()))
                                .getBottom() <= getRefreshableView().getBottom());
    }
}
