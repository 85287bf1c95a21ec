package com.nd.chat;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The face panel's pages: one FacePageFragment per face category, titled with the category name.
 */
public class FaceCategroyAdapter extends FragmentStatePagerAdapter {
	private final List<String> mNames = new ArrayList<String>();
	private final Map<String, ArrayList<String>> mData = new LinkedHashMap<String, ArrayList<String>>();
	private FacePageFragment.OnFacePageClickListener mListener;

	public FaceCategroyAdapter(FragmentManager fm) {
		super(fm);
	}

	public void setData(Map<String, ArrayList<String>> data) {
		mData.clear();
		mData.putAll(data);
		mNames.clear();
		mNames.addAll(data.keySet());
		notifyDataSetChanged();
	}

	public void setOnFacePageClickListener(FacePageFragment.OnFacePageClickListener listener) {
		mListener = listener;
	}

	@Override
	public Fragment getItem(int position) {
		FacePageFragment fragment = FacePageFragment.newInstance(mData.get(mNames.get(position)));
		fragment.setOnFacePageClickListener(mListener);
		return fragment;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Object item = super.instantiateItem(container, position);
		if (item instanceof FacePageFragment) {
			((FacePageFragment) item).setOnFacePageClickListener(mListener);
		}
		return item;
	}

	@Override
	public int getCount() {
		return mNames.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return mNames.get(position);
	}
}
