package com.nd.pptshell.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tonicartos.widget.stickygridheaders.StickyGridHeadersSimpleAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Array adapter for a StickyGridHeadersGridView: inflates the header and item layouts once per
 * view, keeps a holder in the view's tag and lets the subclass fill it. Subclasses give the
 * header id (items with equal ids share a header).
 */
public abstract class StickyGridHeadersSimpleArrayAdapter<T> extends BaseAdapter implements StickyGridHeadersSimpleAdapter {
	private final int mHeaderResId;
	private final int mItemResId;
	private final LayoutInflater mInflater;
	private final List<T> mItems;

	public StickyGridHeadersSimpleArrayAdapter(Context context, List<T> items, int headerResId, int itemResId) {
		mInflater = LayoutInflater.from(context);
		mHeaderResId = headerResId;
		mItemResId = itemResId;
		mItems = items == null ? new ArrayList<T>() : items;
	}

	public abstract void setHeaderData(HeaderViewHolder headerHolder, T item, int position);

	public abstract void setItemData(ViewHolder holder, T item, int position);

	public abstract HeaderViewHolder getInstanceHeaderHolder(View v);

	public abstract ViewHolder getInstanceViewHolder(View v);

	public void clear() {
		mItems.clear();
		notifyDataSetChanged();
	}

	public void addAll(List<T> items) {
		mItems.addAll(items);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public T getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		HeaderViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(mHeaderResId, parent, false);
			holder = getInstanceHeaderHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (HeaderViewHolder) convertView.getTag();
		}
		setHeaderData(holder, getItem(position), position);
		return convertView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(mItemResId, parent, false);
			holder = getInstanceViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		setItemData(holder, getItem(position), position);
		return convertView;
	}

	public static class HeaderViewHolder {
	}

	public static class ViewHolder {
	}
}
