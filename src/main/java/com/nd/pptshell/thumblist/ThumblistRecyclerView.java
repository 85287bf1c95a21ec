/*
 * Hosts a thumbnail strip that can lie horizontally or vertically, handing data, selection and
 * click handling to a ThumbListAdapter created in initView. setOrientation keeps the layout
 * manager, padding, height, item decoration and the adapter's present type in step, so orientation
 * changes should go through it or switchOrientation. An inner scroll listener tells the adapter
 * whether the list is moving. It also finishes preciseScrollToPosition by shifting the target item
 * to the list's leading edge on the next scroll callback.
 */
package com.nd.pptshell.thumblist;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.nd.pptshell.thumb.ThumbnailView;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 缩略图列表
 */
public class ThumblistRecyclerView extends RecyclerView {
	
	/**
	 * Fallback left padding in dp for vertical layout, used only while the view's width is still
	 * 0.
	 */
	private static final int PADDING = 45;
	
	/**
	 * Gap in dp below each item in vertical layout, applied through ItemSpaceDecoration.
	 */
	private static final int ITEM_SPACE = 26;
    /**
     * Thumbnail width in dp in vertical layout; the left padding is chosen so that a strip this
     * wide is centred.
     */
    private final int VERTICAL_THUMBNAIL_VIEW_WIDTH = 264;

	protected Context mContext;
	protected ThumbListAdapter adapter;
	protected ItemDecoration itemDecoration;

	protected ThumbListAdapter.ThumbnailLoadingDelegate thumbnailLoadingDelegate;
	
	
	public ThumblistRecyclerView(Context context) {
		this(context, null);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public ThumblistRecyclerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ThumblistRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;

		// The listener is registered before initView, so it is in place before the adapter or
		// layout manager exist.
		addOnScrollListener(new ImageLoadingScrollListener());
		initView();
	}


	/**
	 * 初始化View
	 */
	protected void initView() {
		// The adapter must exist before setOrientation runs, because setOrientation calls
		// adapter.switchToPresentType without a null check on that path.
		adapter = new ThumbListAdapter(mContext, this, ThumbnailView.PresentType.PORTRAIT_HORIZONTAL);
		setAdapter(adapter);
		setOrientation(LinearLayoutManager.HORIZONTAL);
	}

	/**
	 * 设置排布方式
	 */
	public void setOrientation(int orientation) {

		// On the first call there is no layout manager yet, so one is built with the requested
		// orientation and the rest of the setup still runs.
		LinearLayoutManager lm = getLinearLayoutManager();
		if (lm == null) {
			lm = new LinearLayoutManager(mContext);
			lm.setOrientation(orientation);
			setLayoutManager(lm);
		} else {
			// An unchanged orientation returns early, so padding, height and decoration are not
			// reapplied.
			if (lm.getOrientation() == orientation)
				return;
		}

		if (adapter != null) {
			// Resets the adapter's scrolling flag, because a layout switch can interrupt a scroll
			// before an idle state is reported.
			adapter.setScrolling(false);
		}
		if (orientation == LinearLayoutManager.HORIZONTAL) {
			setPadding($px(3), 0, 0, $px(3));
            if(getLayoutParams() != null)
                getLayoutParams().height = (int) mContext.getResources().getDimension(R.dimen.thumblist_horizontal_height);

			lm.setOrientation(orientation);
			if (itemDecoration != null) {
				removeItemDecoration(itemDecoration);
			}
			adapter.switchToPresentType(ThumbnailView.PresentType.PORTRAIT_HORIZONTAL);
		} else if (orientation == LinearLayoutManager.VERTICAL) {
			int padding;
			// Before the first layout getWidth() is 0, so centring cannot be computed. Example at
			// density 3: a 1080px width and $px(264)=792 give a padding of (1080-792)/2=144px.
			if (getWidth() == 0) {
				padding = $px(PADDING);
			} else {
				padding = (int) ((getWidth() - $px(VERTICAL_THUMBNAIL_VIEW_WIDTH)) / 2f);
			}
			$px(3);
			setPadding(padding, 0, 0, 0);
            if(getLayoutParams() != null)
                getLayoutParams().height = LayoutParams.MATCH_PARENT;

			lm.setOrientation(orientation);
			if (itemDecoration != null) {
				removeItemDecoration(itemDecoration);
			}

			// A fresh decoration is made on each switch to vertical, and the old one is removed
			// first, so spacing is never applied twice.
			itemDecoration = new ItemSpaceDecoration($px((ITEM_SPACE)));
			addItemDecoration(itemDecoration);
			adapter.switchToPresentType(ThumbnailView.PresentType.PORTRAIT_VERTICAL);
		}
	}
		
	/**
	 * 切换排布方式
	 * <li>如果当前是水平布局，切换到垂直布局</li>
	 * <li>如果当前是垂直布局，切换到水平布局</li>
	 */
	public void switchOrientation() {
		LinearLayoutManager lm = getLinearLayoutManager();
		// Assumes a layout manager is already set, which the constructor's initView guarantees.
		if (lm.getOrientation() == LinearLayoutManager.HORIZONTAL) {
			setOrientation(LinearLayoutManager.VERTICAL);
		} else if (lm.getOrientation() == LinearLayoutManager.VERTICAL) {
			setOrientation(LinearLayoutManager.HORIZONTAL);
		}
	}
	
	
	/**
	 * 设置缩略图加载方式
	 */
	public void setThumbnailLoadingDelegate(ThumbListAdapter.ThumbnailLoadingDelegate delegate) {
		thumbnailLoadingDelegate = delegate;
	}

	/**
	 * 设置列表项点击事件
	 */
	public void setOnItemClickListener(ThumbListAdapter.OnItemClickListener onItemClickListener) {
		adapter.setOnItemClickListener(onItemClickListener);
	}

	public void setLoadingImageResource(int resId) {
		adapter.setLoadingImageResource(resId);
	}


	/**
	 * 加载数据（例如共计10页数据前去取）
	 */
	public void loadData(int size, ThumbListAdapter.ThumbnailLoadingDelegate delegate) {
		loadData(size, 0, 0, delegate);
	}

	
	/**
	 * 加载数据（例如共计10页数据前去取）
	 */
	public void loadData(int size, int width, int height, ThumbListAdapter.ThumbnailLoadingDelegate delegate) {
		// Keeps the delegate here as well as passing it to the adapter.
		thumbnailLoadingDelegate = delegate;
		adapter.loadData(size, width, height, delegate);
	}
	
	/**
	 * 更新对应某页的缩略图
	 */
	@Deprecated
	public void setThumbnailByPosition(int position, Bitmap bitmap) {
		adapter.setThumbnailByPosition(position, bitmap);
	}

	
	/**
	 * 更新对应某页的缩略图
	 * @param position
	 * 		   从0开始
	 * @param path
	 * 		  对应页签的图片路径
	 */
	public void setThumbnailByPosition(int position, String path) {
		adapter.setThumbnailByPosition(position, path);
	}
	


	/**
	 * 获取总共数据数量（例如10页数据）
	 */
	public int getItemCount() {
		return adapter.getItemCount();
	}
	
	
	/**
	 * 获取当前选中的位置
	 */
	public int getSelectedItem() {
		return adapter.getSelectedItem();
	}

	
	/**
	 * 选中位置
	 */
	public void selectItem(int position) {
		adapter.selectItem(position);
	}
	
	
	/**
	 * Target position saved for the compensation step in ImageLoadingScrollListener.onScrolled.
	 */
	private int preciseScrollTo;
	/**
	 * Set when the target was not already at or before the first visible item. The next onScrolled
	 * callback consumes it and clears it.
	 */
	private boolean preciseScrollCompensation;
	
	/**
	 * 精确滚动到位置
	 */
	public void preciseScrollToPosition(int position) {
		preciseScrollTo = position;
	    int firstItem = getLinearLayoutManager().findFirstVisibleItemPosition();
	    int lastItem = getLinearLayoutManager().findLastVisibleItemPosition();
        
	    // A target at or before the first visible item is brought to the leading edge by
	    // scrollToPosition alone, so no compensation is needed.
	    if (position <= firstItem) {
	    	
	        scrollToPosition(position);
	        
	    } else if (position <= lastItem) {
	    	
	    	scrollToPosition(position);
	    	
	    	preciseScrollCompensation = true;
	        
	    } else {
	    	
	    	scrollToPosition(position);
	    	
	    	preciseScrollCompensation = true;
	    }
	    
	  }
	
	

	/**
	 * 滚动监听（处理加载图片）
	 */
	public class ImageLoadingScrollListener extends RecyclerView.OnScrollListener {

		public ImageLoadingScrollListener() {
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			super.onScrolled(recyclerView, dx, dy);
			
			// 滚动后把目标项对齐到列表起始处
			if (preciseScrollCompensation) {
				preciseScrollCompensation = false;
			    
				int orientation = getLinearLayoutManager().getOrientation();
				// Turns the adapter position into a child index. Example: target 8 with first
				// visible 5 gives child 3. If that child's left is 300px, scrollBy(300, 0) moves
				// it to the start.
				int pos = preciseScrollTo-getLinearLayoutManager().findFirstVisibleItemPosition();
			    // Skips alignment when the target is not among the attached children, which avoids
			    // a null from getChildAt.
			    if (pos >= 0 && pos < getChildCount()) {
			    	
			    	int scrollY = 0;
			    	if (orientation == LinearLayoutManager.VERTICAL) {
			    		scrollY = getChildAt(pos).getTop();
			    	} else {
			    		scrollY = getChildAt(pos).getLeft();
			    	}
			    	if (orientation == LinearLayoutManager.VERTICAL) {
			    		scrollBy(0, scrollY);
			    	} else {
			    		scrollBy(scrollY, 0);
			    	}
			    }
			}
			
		}

		@Override
		public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
			switch (newState) {
			//滚动停止
			case RecyclerView.SCROLL_STATE_IDLE:
				// The adapter is told when the list stops moving, and when it starts moving again
				// on drag or fling.
				adapter.setScrolling(false);
				break;
			//用户正在滚动
			case RecyclerView.SCROLL_STATE_DRAGGING:
				adapter.setScrolling(true);
				break;
			//快速滚动
			case RecyclerView.SCROLL_STATE_SETTLING:
				adapter.setScrolling(true);
				break;

			default:
				break;
			}

			super.onScrollStateChanged(recyclerView, newState);
		}

		/**
		 * 重启请求以加载图片
		 */
		private void resumeRequest(RecyclerView recyclerView) {

			LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
			int firstPosition = lm.findFirstVisibleItemPosition() - 1;
			int lastPosition = lm.findLastVisibleItemPosition() + 1;

			ImageLoadingManager loadingManager = ImageLoadingManager.getInstance();
			loadingManager.resumeRequest(firstPosition, lastPosition);
		}
	}


	/**
	 * RecyclerView 布局管理器
	 */
	LinearLayoutManager getLinearLayoutManager() {
		return (LinearLayoutManager) getLayoutManager();
	}

	/**
	 * Converts dp to pixels for the current screen through ScreenUtils.
	 */
	protected int $px(int dp) {
		return ScreenUtils.dp2px(mContext, dp);
	}


	class ItemSpaceDecoration extends RecyclerView.ItemDecoration {

		private int space;

		public ItemSpaceDecoration(int space) {
			this.space = space;
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
			// getChildAdapterPosition gives adapter order, so the first and last items are found
			// whichever children are currently attached.
			int pos = parent.getChildAdapterPosition(view);
			if (pos == 0) {
				outRect.top = $px(10);
			}
			// The last item gets 10dp at its bottom instead of the normal gap. Every other item
			// gets space. Only the first item gets a top offset.
			if (pos == parent.getAdapter().getItemCount()-1) {
				outRect.bottom = $px(10);
			} else {
                outRect.bottom = space;
            }
		}
	}

}
