package com.nd.browser.officereader.ui;

import android.content.Context;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The strip of sheet tabs under an Excel document. Every tab takes taps (an .xls holds all its
 * sheets in one page); activating a converted sheet can select it. A click hands the
 * listener the name of the sheet that was showing and the one to show.
 */
public class ExcelTab extends LinearLayout {
	private final List<tabButton> mTabs = new ArrayList<tabButton>();
	private int mActiveIndex = -1;

	public ExcelTab(Context aContext) {
		super(aContext);
		setOrientation(HORIZONTAL);
	}

	public void setTabs(List<String> aTabs, final ITabClickListener aListener) {
		removeAllViews();
		mTabs.clear();
		mActiveIndex = -1;
		for (int i = 0; i < aTabs.size(); i++) {
			tabButton lTab = new tabButton(getContext());
			lTab.setText(aTabs.get(i));
			lTab.setIndex(i);
			lTab.setListener(new ITabClickListener() {
				@Override
				public void onClick(String aTabName, String aTabId, int aSheetIndex) {
					String lHiding = mActiveIndex >= 0 ? mTabs.get(mActiveIndex).getText().toString() : "";
					select(aSheetIndex);
					if (aListener != null) {
						aListener.onClick(lHiding, aTabId, aSheetIndex);
					}
				}
			});
			mTabs.add(lTab);
			addView(lTab, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		}
	}

	public void activateTab(int aIndex, boolean aNeedSelect) {
		if (aIndex < 0 || aIndex >= mTabs.size()) {
			return;
		}
		if (aNeedSelect) {
			select(aIndex);
		}
	}

	private void select(int aIndex) {
		for (int i = 0; i < mTabs.size(); i++) {
			if (i == aIndex) {
				mTabs.get(i).setselected();
			} else {
				mTabs.get(i).setunselected();
			}
		}
		mActiveIndex = aIndex;
	}
}
