/*
 * Vertical three-column grid of landscape thumbnails. initView installs a GridLayoutManager, a
 * spacing decoration and a ThumbListAdapter built for LANDSCAPE_GRID. The decoration splits a 15dp
 * gap between each item's left and right offsets, so every item gives up nearly the same width and
 * adjacent items end up one gap apart. It also adds top padding to the first row only.
 */
package com.nd.pptshell.thumblist;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.nd.pptshell.thumb.ThumbnailView;

public class GridThumblistRecyclerView extends ThumblistRecyclerView {

    /**
     * Column count, shared by the layout manager and the decoration so that offsets line up with
     * the actual columns.
     */
    private final int SPAN_COUNT = 3;
    private static final int ITEM_SPACE = 15; // 左右间隔,dp
    private static final int PADDING_LEFT_OR_RIGHT = 8; // 左右边距，dp
    private static final int PADDING_TOP = 13;

    public GridThumblistRecyclerView(Context context) {
        super(context);
    }

    public GridThumblistRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridThumblistRecyclerView(Context context, @Nullable AttributeSet attrs, int
            defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initView() {
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, SPAN_COUNT);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        setLayoutManager(layoutManager);

        // Converted to px once here, because the decoration works only in pixels.
        int space = ScreenUtils.dp2px(mContext, ITEM_SPACE);
        addItemDecoration(new GridItemSpaceDecoration(space, SPAN_COUNT));

        adapter = new ThumbListAdapter(mContext, this, ThumbnailView.PresentType.LANDSCAPE_GRID);
        setAdapter(adapter);
    }

    class GridItemSpaceDecoration extends RecyclerView.ItemDecoration {
        private int space;
        private int spanCount;
        private boolean includeEdge;

        public GridItemSpaceDecoration(int space, int spanCount) {
            this.space = space;
            this.spanCount = spanCount;
            this.includeEdge = true;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            // Items fill rows from left to right, so the position modulo the span gives the
            // column.
            int column = position % spanCount;

            if (includeEdge) { // spacing also on the outer edges
                // 此处的算法不仅能实现间距为space，差异化统一对view的宽度区别很小（主要在1~3像素）
                // total=3,space=15
                // left(0,1,2)=15,10,5; right(0,1,2)=5,10,15
                outRect.left = space - column * space / spanCount;
                // Adjacent columns always meet at exactly space, since one column's right offset
                // plus the next column's left offset equals space. Each column's own
                // left-plus-right total varies slightly under integer division. With space 16px,
                // columns 0, 1 and 2 get left-plus-right totals of 21, 21 and 22, which is the 1~3
                // px spread noted above.
                outRect.right = (column + 1) * space / spanCount;

                // Only the first row, positions 0 to spanCount-1, gets top padding.
                if (position < spanCount) {
                    // 通过偏移达到与Top方向的间距
                    outRect.top = $px(PADDING_TOP);
                }

                // bottom for all
                outRect.bottom = space;
            } else {
                outRect.left = column * space / spanCount;
                outRect.right = space - (column + 1) * space / spanCount;
                if (position >= spanCount) {
                    outRect.top = space;
                }
            }
        }
    }
}
