/*
 * Base for RecyclerView adapters that keep the caller's list by reference rather than copying it.
 * At bind time the item and its position are stored as tags on the row view. Two shared listeners
 * read those tags back, type-check the item with getDataClazz, and pass it to the item click or
 * long-click listener. insertItem and removeItem change the list and send ranged notifications, so
 * the rows whose positions moved are bound again with fresh tags.
 */
package com.nd.pptshell.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.pptshell.R;
import com.nd.pptshell.other.listener.OnItemClickListener;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRcvAdapter<T, V extends RecyclerView.ViewHolder>
		extends RecyclerView.Adapter<V> {
	protected List<T> mDataSet;
	
	protected Context mContext;
	
	protected LayoutInflater mInflater;
	
	// 临时数据的缓存
	protected  T mDataItem;
	
	public BaseRcvAdapter(Context context) {
		this(context, null);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	public BaseRcvAdapter(Context context, List<T> dataset) {
		mContext = context;
		mDataSet = dataset;
		mInflater = LayoutInflater.from(context);
	}
	
	/**
	 * Gives the class that the click listeners use to check and cast the tagged item.
	 */
	protected abstract Class<T> getDataClazz();
	
	public void updateDataSet(List<T> dataset) {
		updateDataSet(dataset, true);
	}
	
	public void updateDataSet(List<T> dataset, boolean needNotifyDataSetChanged) {
		// The old list is cleared in place before it is replaced, so a list the caller passed
		// earlier ends up empty. Passing the same list again keeps its contents.
		if (dataset != mDataSet && mDataSet != null) {
			mDataSet.clear();
		}
		mDataSet = dataset;
		if (needNotifyDataSetChanged) {
			notifyDataSetChanged();
		}
	}
	
	@Override
	public void onBindViewHolder(V vh, int position) {
		// This assumes the list is non-null whenever the count is above zero. The position tag is
		// fixed at bind time, which is why insert and remove rebind the rows that follow.
		mDataItem = mDataSet.get(position);
		if (mDataItem != null) {
			vh.itemView.setTag(R.id.tag_first, mDataItem);
			vh.itemView.setTag(R.id.tag_second, position);
			vh.itemView.setOnClickListener(mOnItemViewClickListener);
			vh.itemView.setOnLongClickListener(mOnItemViewLongClickListener);
		} else {
			vh.itemView.setOnClickListener(null);
			vh.itemView.setOnLongClickListener(null);
		}
		
	}

	@Override
	public int getItemCount() {
		return mDataSet == null ? 0 : mDataSet.size();
	}
	
	private OnItemClickListener<T> mOnItemClickListener;
	
	private View.OnClickListener mOnItemViewClickListener = new View.OnClickListener() {
		{
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}
		
		@Override
		public void onClick(View view) {
			if (mOnItemClickListener != null) {
				Object data = view.getTag(R.id.tag_first);
				Object pos = view.getTag(R.id.tag_second);
				// A null or wrongly typed tag, or a missing position, means the click is ignored.
				if (getDataClazz().isInstance(data) && pos instanceof Integer) {
					mOnItemClickListener.onItemClick(getDataClazz().cast(data), (int) pos, view); 
				}
			}
		}
	};
	
	private View.OnLongClickListener mOnItemViewLongClickListener = new View.OnLongClickListener() {
		{
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}
		
		@Override
		public boolean onLongClick(View view) {
			if (mOnItemLongClickListener != null) {
				Object data = view.getTag(R.id.tag_first);
				Object pos = view.getTag(R.id.tag_second);
				if (getDataClazz().isInstance(data) && pos instanceof Integer) {
					mOnItemLongClickListener.onItemClick(getDataClazz().cast(data), (int) pos, view);
					// A long click is consumed only when it reaches a listener. Otherwise it
					// returns false, so a normal click can still follow.
					return true;
				}
			}
			return false;
		}
	};
	
	/**
	 * 移除数据
	 */
	public boolean removeItem(int position) {
		boolean result = false;
        // count is read before removing. For example, with count 5 and position 2, rows 3 and 4
        // shift up, so the range (2, 3) rebinds the rows now at 2 to 4. Removing position 4 needs
        // only notifyItemRemoved, and position 0 refreshes everything.
        final int count = getItemCount();
        if (position >= 0 && position < count) {
        	result = true;
        	mDataSet.remove(position);
            if (position == 0) {
                notifyDataSetChanged();
            } else if (position < count - 1) {
                notifyItemRemoved(position);
                notifyItemRangeChanged(position, count - position);
            } else {
                notifyItemRemoved(position);
            }
        }

        return result;
    }
	
	/**
	 * 插入数据
	 */
	public void insertItem(int position, T data) {
        // count is taken before the insert and is 0 if the list was null. For example, with count
        // 4 and position 2, the range (2, 3) covers the new row and the two it pushed down.
        // Positions below 0 prepend with a full refresh, and positions above count append at index
        // count.
        final int count = getItemCount();
        if (mDataSet == null) {
			mDataSet = new ArrayList<T>();
		}
        if (position <= 0) {
        	mDataSet.add(0, data);
            notifyDataSetChanged();
        } else if (position <= count) {
        	mDataSet.add(position, data);
            notifyItemInserted(position);
            notifyItemRangeChanged(position, count + 1 - position);
        } else {
        	mDataSet.add(data);
            notifyItemInserted(count);
        }
    }
	
	/**
	 * 清空数据集
	 */
	public void clearDataSet() {
		// Clears the current list in place, then drops it. getItemCount then returns 0 until a new
		// list is set.
		updateDataSet(null);
	}
	
	public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
		this.mOnItemClickListener = onItemClickListener;
	}
	
	private OnItemClickListener<T> mOnItemLongClickListener;
	
	public void setOnItemLongClickListener(OnItemClickListener<T> mOnItemLongClickListener) {
		this.mOnItemLongClickListener = mOnItemLongClickListener;
	}
	
	@Override
	public abstract V onCreateViewHolder(ViewGroup parent, int viewType);
	
}
