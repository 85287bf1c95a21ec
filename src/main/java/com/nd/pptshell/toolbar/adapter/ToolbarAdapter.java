/*
 * Supplies a RecyclerView with ToolItem rows, choosing one of four row layouts per position:
 * section header, disabled header, tool row, or a single placeholder row when there is no data.
 * setData turns an empty list into null, getItemCount then reports one row, and getItemViewType
 * maps that row to the no-data layout. onCreateViewHolder inflates the layout for each type, and
 * onBindViewHolder fills it from the ToolItem at that position. Taps and long presses on tool rows
 * go to an optional OnToolItemClickListener. setData calls no notify method, so refreshing the
 * list is left to the caller.
 */
package com.nd.pptshell.toolbar.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.pptshell.toolbar.R;
import com.nd.pptshell.toolbar.bean.ToolItem;
import com.nd.pptshell.toolbar.utils.ToolbarUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class ToolbarAdapter extends RecyclerView.Adapter {

	/**
	 * View-type codes returned by getItemViewType and switched on in onCreateViewHolder;
	 * COMMON_TYPE is handled by the default branch.
	 */
	private final static int HEADER_TYPE = 1;
	private final static int COMMON_TYPE = 0;
	private final static int DISABLE_TYPE = 2;
	private final static int NULL_DATA_TYPE = 3;
	private Context mContext;
	private List<ToolItem> mList;
	/**
	 * When true, a header bound at position 0 gets the rounded background; set through
	 * setNeedCorner and applied on the next bind.
	 */
	private boolean isNeedCorner;
	private LayoutInflater mLayoutInflater;
	/**
	 * Optional; both click handlers check it for null at click time, so it can be set after rows
	 * are bound.
	 */
	private OnToolItemClickListener onToolItemClickListener;

	{
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public ToolbarAdapter(Context context) {
		mContext = context;
		mLayoutInflater = LayoutInflater.from(context);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder holder;
		View itemView;
		switch (viewType) {
			case HEADER_TYPE:
				itemView = mLayoutInflater.inflate(R.layout.pptshell_toolbar_header_item_view, parent, false);
				holder = new ToolbarHeaderHolder(itemView);
				break;
			case DISABLE_TYPE:
				itemView = mLayoutInflater.inflate(R.layout.pptshell_toolbar_disheader_item_view, parent, false);
				holder = new ToolbarDisHeaderHolder(itemView);
				break;
			case NULL_DATA_TYPE:
				itemView = mLayoutInflater.inflate(R.layout.pptshell_toolbar_item_nodata_view, parent, false);
				holder = new ToolbarNoDataHolder(itemView);
				break;
			default:
				itemView = mLayoutInflater.inflate(R.layout.pptshell_toolbar_item_view, parent, false);
				holder = new ToolbarViewHolder(itemView);
				break;
		}
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (mList != null && mList.size() > 0) {
			final ToolItem info = mList.get(position);
			if (holder instanceof ToolbarHeaderHolder) {
				final ToolbarHeaderHolder viewHolder = (ToolbarHeaderHolder) holder;
				viewHolder.mTextView.setAlpha((float) 0.6);
				viewHolder.mTextView.setText(info.getToolName());
				int bgId = R.drawable.pptshell_toolbar_item_title_bg;
				// Holders are recycled, so the background is set on every bind; a header reused
				// away from position 0 returns to the plain background.
				if (position == 0 && isNeedCorner) {
					bgId = R.drawable.pptshell_toolbar_item_title_circle_bg;
				}
				viewHolder.mRootView.setBackgroundResource(bgId);
			} else if (holder instanceof ToolbarDisHeaderHolder) {
				final ToolbarDisHeaderHolder viewHolder = (ToolbarDisHeaderHolder) holder;
				viewHolder.mTextView.setText(info.getToolName());
			} else {
				final ToolbarViewHolder viewHolder = (ToolbarViewHolder) holder;
				String itemText;
				if (info.isSelected()) {
					itemText = info.getSelectedName();
				} else {
					itemText = info.getToolName();
				}
				// An unselected item, or a selected item with an empty selected name, shows the
				// tool name.
				if (TextUtils.isEmpty(itemText)) {
					itemText = info.getToolName();
				}
				viewHolder.mTextView.setText(itemText);
				ToolbarUtils.setIconImage(viewHolder.mIconView, info);
				viewHolder.mTextView.setEnabled(info.isEnable());
				// Disabled items are drawn at 30% text opacity but their rows still receive
				// clicks; the listener gets the item and can check isEnable itself.
				if (info.isEnable()) {
					viewHolder.mTextView.setAlpha(1.0f);
				} else {
					viewHolder.mTextView.setAlpha(0.3f);
				}
				// A new listener is attached on every bind so it captures this position's item
				// rather than the one a recycled holder last showed.
				viewHolder.mRootView.setOnClickListener(new View.OnClickListener() {
					{
						if (Boolean.FALSE) {
							System.out.println(Hack.class);
						}
					}

					@Override
					public void onClick(View v) {
						if (onToolItemClickListener != null) {
							onToolItemClickListener.onItemClick(viewHolder.mRootView, info);
						}
					}
				});
				viewHolder.mRootView.setOnLongClickListener(new View.OnLongClickListener() {
					{
						if (Boolean.FALSE) {
							System.out.println(Hack.class);
						}
					}

					@Override
					public boolean onLongClick(View v) {
						if (onToolItemClickListener != null) {
							onToolItemClickListener.onItemLongClick(viewHolder.mRootView, info);
						}
						// Returning false leaves the long press unconsumed for the framework.
						return false;
					}
				});
			}
		}
	}

	@Override
	public int getItemCount() {
		// A null list still reports one row, the placeholder; because setData stores empty lists
		// as null, the count from setData data never drops to 0.
		return mList == null ? 1 : mList.size();
	}

	@Override
	public int getItemViewType(int position) {
		int type;
		if (mList != null && mList.size() > 0) {
			ToolItem item = mList.get(position);
			if (item.isHeader()) {
				// A header whose tool id is -100 is drawn with the disabled-header layout instead
				// of the normal header.
				if (item.getToolId() == -100) {
					type = DISABLE_TYPE;
				} else {
					type = HEADER_TYPE;
				}
			} else {
				type = COMMON_TYPE;
			}
		} else {
			type = NULL_DATA_TYPE;
		}
		return type;
	}

	public void setData(List<ToolItem> list) {
		// Null and empty lists are both stored as null, which every other method treats as "no
		// data".
		mList = list == null || list.size() <= 0 ? null : list;
	}

	public List<ToolItem> getData() {
		return mList;
	}

	/**
	 * Bounds-checked, unlike getItemViewType: a null list or an out-of-range position gives false
	 * instead of throwing.
	 */
	public boolean isHeader(int pos) {
		int size = mList == null ? 0 : mList.size();
		boolean result = false;
		if (pos >= 0 && pos < size) {
			ToolItem item = mList.get(pos);
			result = item.isHeader();
		}
		return result;
	}

	/**
	 * Holds a header row's root view for its background and its text view.
	 */
	class ToolbarHeaderHolder extends RecyclerView.ViewHolder {
		View mRootView;
		TextView mTextView;

		public ToolbarHeaderHolder(View itemView) {
			super(itemView);
			mRootView = itemView;
			mTextView = (TextView) itemView.findViewById(R.id.tv_item_text);
		}

		{
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}
	}

	/**
	 * Holds only the text view of a disabled-header row.
	 */
	class ToolbarDisHeaderHolder extends RecyclerView.ViewHolder {
		TextView mTextView;

		public ToolbarDisHeaderHolder(View itemView) {
			super(itemView);
			mTextView = (TextView) itemView.findViewById(R.id.tv_item_text);
		}

		{
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}
	}

	/**
	 * Holds a tool row's root view for click handling, its label and its icon.
	 */
	class ToolbarViewHolder extends RecyclerView.ViewHolder {
		View mRootView;
		TextView mTextView;
		ImageView mIconView;

		public ToolbarViewHolder(View itemView) {
			super(itemView);
			mRootView = itemView;
			mTextView = (TextView) itemView.findViewById(R.id.tv_item_text);
			mIconView = (ImageView) itemView.findViewById(R.id.iv_item_img);
		}

		{
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}
	}

	/**
	 * Holds the placeholder row's text view; onBindViewHolder never writes to it.
	 */
	class ToolbarNoDataHolder extends RecyclerView.ViewHolder {
		TextView mTextView;

		public ToolbarNoDataHolder(View itemView) {
			super(itemView);
			mTextView = (TextView) itemView.findViewById(R.id.tv_item_text);
		}

		{
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}
	}

	public void setNeedCorner(boolean isCorner) {
		isNeedCorner = isCorner;
	}


	public void setOnToolItemClickListener(OnToolItemClickListener onToolItemClickListener) {
		this.onToolItemClickListener = onToolItemClickListener;
	}

	/**
	 * Receives the clicked row's root view and the ToolItem bound to it at the time of the click.
	 */
	public interface OnToolItemClickListener {
		public void onItemClick(View itemView, ToolItem item);
		public void onItemLongClick(View itemView, ToolItem item);
	}
}
