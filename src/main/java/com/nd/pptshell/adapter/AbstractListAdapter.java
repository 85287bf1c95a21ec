/*
 * Base for ListView adapters that keep their own list and copy into it the elements they are
 * given. Load replaces the contents, while append and remove change them. Every mutator calls
 * notifyDataSetChanged only when notify is true. The one-argument overloads pass false, so callers
 * that use them must refresh the view themselves.
 */
package com.nd.pptshell.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractListAdapter<T> extends BaseAdapter {

	protected List<T> mDataList;

	protected Context mConext;

	public AbstractListAdapter(Context conext) {
		mConext = conext;
		// The adapter owns this list. Callers' lists are copied into it and never kept.
		mDataList = new ArrayList<T>(0);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public List<T> getData() {
		return mDataList;
	}

	public void loadData(List<T> datas) {
		loadData(datas, false);
	}

	/**
	 * A null list simply leaves the adapter empty.
	 */
	public void loadData(List<T> datas, boolean notify) {
		mDataList.clear();
		if (datas != null) {
			mDataList.addAll(datas);
		}
		if (notify) {
			notifyDataSetChanged();
		}
	}

	public void appendData(List<T> datas) {
		appendData(datas, false);
	}

	public void appendData(List<T> datas, boolean notify) {
		// Null or empty input returns before any change or notification, even when notify is true.
		if (datas == null || datas.size() == 0) {
			return;
		}
		mDataList.addAll(datas);
		if (notify) {
			notifyDataSetChanged();
		}
	}

	public void appendData(T data) {
		appendData(data, false);
	}

	public void appendData(T data, boolean notify) {
		// Null items are never added, so getItem returns null only for positions outside the list.
		if (data == null) {
			return;
		}
		mDataList.add(data);
		if (notify) {
			notifyDataSetChanged();
		}
	}

	public boolean contains(T data) {
		return mDataList.contains(data);
	}

	public void remove(List<T> datas) {
		remove(datas, false);
	}

	public void remove(List<T> datas, boolean notify) {
		if (datas == null || datas.size() == 0) {
			return;
		}
		mDataList.removeAll(datas);
		if (notify) {
			notifyDataSetChanged();
		}
	}

	public void remove(T data) {
		remove(data, false);
	}

	public void remove(T data, boolean notify) {
		mDataList.remove(data);
		if (notify) {
			notifyDataSetChanged();
		}
	}

	public void clearList() {
		clearList(false);
	}

	public void clearList(boolean notify) {
		if (mDataList != null) {
			mDataList.clear();
		}
		if (notify) {
			notifyDataSetChanged();
		}
	}

	@Override
	public T getItem(int position) {
		// Out-of-range positions, such as -1 or size, return null instead of throwing.
		return (mDataList != null && position < mDataList.size() && position >= 0) ? mDataList
				.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public int getCount() {
		return mDataList == null ? 0 : mDataList.size();
	}

}
