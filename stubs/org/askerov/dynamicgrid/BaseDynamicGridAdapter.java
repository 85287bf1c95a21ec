// Stand-in for askerov DynamicGrid (org.askerov.dynamicgrid, not served): an adapter over a reorderable list.
package org.askerov.dynamicgrid;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDynamicGridAdapter extends BaseAdapter {
	private final Context mContext;
	private final List<Object> mItems = new ArrayList<>();
	private int mColumnCount;

	protected BaseDynamicGridAdapter(Context context, int columnCount) {
		mContext = context;
		mColumnCount = columnCount;
	}

	public BaseDynamicGridAdapter(Context context, List<?> items, int columnCount) {
		this(context, columnCount);
		mItems.addAll(items);
	}

	public Context getContext() {
		return mContext;
	}

	public List<Object> getItems() {
		return mItems;
	}

	public void set(List<?> items) {
		mItems.clear();
		mItems.addAll(items);
		notifyDataSetChanged();
	}

	public void add(Object item) {
		mItems.add(item);
		notifyDataSetChanged();
	}

	public void remove(Object item) {
		mItems.remove(item);
		notifyDataSetChanged();
	}

	public void reorderItems(int originalPosition, int newPosition) {
		if (newPosition < getCount()) {
			Object item = mItems.remove(originalPosition);
			mItems.add(newPosition, item);
			notifyDataSetChanged();
		}
	}

	public boolean canReorder(int position) {
		return true;
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
