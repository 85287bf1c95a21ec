package com.nd.pptshell.tools.picturecontrast.interfaces;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

/** Calls {@link #onBottom()} when a RecyclerView settles with its last item shown. */
public class OnRcvScrollListener extends RecyclerView.OnScrollListener implements OnBottomListener {
	private int lastVisibleItemPosition;

	@Override
	public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		super.onScrolled(recyclerView, dx, dy);
		RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
		if (layoutManager instanceof GridLayoutManager || layoutManager instanceof LinearLayoutManager) {
			lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
		} else if (layoutManager instanceof StaggeredGridLayoutManager) {
			int[] last = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
			int max = last.length > 0 ? last[0] : 0;
			for (int p : last) {
				max = Math.max(max, p);
			}
			lastVisibleItemPosition = max;
		}
	}

	@Override
	public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
		super.onScrollStateChanged(recyclerView, newState);
		RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
		if (layoutManager != null && newState == RecyclerView.SCROLL_STATE_IDLE && layoutManager.getChildCount() > 0
				&& lastVisibleItemPosition >= layoutManager.getItemCount() - 1) {
			onBottom();
		}
	}

	@Override
	public void onBottom() {
	}
}
