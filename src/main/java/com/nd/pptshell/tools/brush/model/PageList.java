/*
 * Keeps an ordered list of DrawPage records, one per drawing page, addressed by 1-based page
 * numbers. The page total and current page are static fields shared by every PageList instance.
 * setPageTotle grows the list to the total, and the current-page methods read or clear the entry
 * at mCurPageNum - 1. Out-of-range page numbers are logged and give null or no change instead of
 * throwing.
 */
package com.nd.pptshell.tools.brush.model;

import com.nd.pptshell.util.Log;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

public class PageList {

	private static final String Tag = "PageList";

	/**
	 * 页总数
	 * */
	private static int mPageTotle = 1;
	/**
	 * 当前页
	 * */
	private static int mCurPageNum = 1;

	private List<DrawPage> mPageList = null;

	public PageList() {
		mPageList = new ArrayList<DrawPage>();
		setPageTotle(mPageTotle);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * 设置当前页
	 * 
	 * @param num
	 */
	public void setCurPageNum(int num) {
		// Only 1..mPageTotle is accepted; e.g. with total 3, setCurPageNum(4) leaves the current
		// page unchanged.
		if (num > 0 && num <= mPageTotle) {
			mCurPageNum = num;
		}
	}

	/**
	 * 获得当前页
	 * 
	 * @return
	 */
	public int getCurPageNum() {
		return mCurPageNum;
	}

	/**
	 * 设置当前页总数
	 * 
	 * @param num
	 */
	public void setPageTotle(int num) {
		if (num > 0) {
			mPageTotle = num;
			// Only grows the list: with total 3, setPageTotle(5) appends two pages, while
			// setPageTotle(2) keeps every existing entry.
			while (mPageList.size() < mPageTotle) {
				mPageList.add(new DrawPage());
			}
		}
	}

	/**
	 * 获得页总数
	 * 
	 * @return
	 */
	public int getPageTotle() {
		return mPageTotle;
	}

	/**
	 * 添加一页，如果在页总数范围内就插入,超过就放在数组尾部。
	 * 
	 * @param num 页数
	 */
	public void addPage(int num) {
		if (num > 0) {
			// Inserts at list index num, i.e. after page num; neither addPage nor removePage
			// changes mPageTotle.
			if (num < mPageTotle) {
				getRecords().add(num, new DrawPage());
			} else {
				getRecords().add(new DrawPage());
			}
		}
	}

	/**
	 * 移除指定的页
	 * 
	 * @param num 页数
	 */
	public void removePage(int num) {
		if (num > 0 && num <= mPageTotle) {
			getRecords().remove(num - 1);
		}
	}

	/**
	 * PageList 记录所有页记录
	 * 
	 * @return
	 */
	public List<DrawPage> getRecords() {
		if (mPageList == null) {
			mPageList = new ArrayList<DrawPage>();
		}
		return mPageList;
	}

	/**
	 * 获得当前页的记录
	 * 
	 * @return
	 */
	public DrawPage getCurPageRecord() {
		DrawPage dp = null;
		try {
			if (mPageList != null) {
				dp = mPageList.get(mCurPageNum - 1);
			}
		} catch (IndexOutOfBoundsException e) {
			Log.e(Tag, "", e);
		}
		return dp;
	}

	/**
	 * 替换掉整页的记录
	 * 
	 * @param num
	 * @param page
	 */
	public boolean replace(int num, DrawPage page) {
		boolean flag = false;
		List<DrawPage> pageList = getRecords();
		try {
			// Removing and then inserting at num - 1 keeps the other pages in place; an
			// out-of-range num makes the removal throw, so false is returned.
			pageList.remove(num - 1);
			pageList.add(num - 1, page);
			flag = true;
		} catch (Exception e) {
			Log.e(Tag, "", e);
		}
		return flag;
	}

	/**
	 * 清空当前页面
	 */
	public void clear() {
		try {
			if (mPageList != null) {
				DrawPage dp = mPageList.get(mCurPageNum - 1);
				if (dp != null) {
					dp.clear();
				}
			}
		} catch (IndexOutOfBoundsException e) {
			Log.e(Tag, "", e);
		}
	}

	/**
	 * 清空模板
	 */
	public void clearMode() {
		try {
			if (mPageList != null) {
				DrawPage dp = mPageList.get(mCurPageNum - 1);
				if (dp != null) {
					dp.clearMode();
				}
			}
		} catch (IndexOutOfBoundsException e) {
			Log.e(Tag, "", e);
		}
	}

	/**
	 * 清除全部记录
	 */
	public void clearAll() {
		try {
			if (mPageList != null) {
				mPageList.clear();
			}
		} catch (UnsupportedOperationException e) {
			Log.e(Tag, "", e);
		}
		// Re-adds one empty page after the list is emptied, so page 1 exists when it becomes
		// current.
		setPageTotle(1);
		setCurPageNum(1);
	}

	/**
	 * 设置某页的模板<br>
	 * 范围 1-->totalPage
	 * 
	 * @param num 页数
	 * @param mode 模板对象
	 */
	public void setMode(int num, BkModeInfo mode) {
		try {
			mPageList.get(num - 1).setMode(mode);
		} catch (IndexOutOfBoundsException e) {
			Log.e(Tag, "", e);
		}
	}

	/**
	 * 获取某页的模板
	 * 
	 * @param num 页数
	 * @return
	 */
	public BkModeInfo getMode(int num) {
		BkModeInfo mode = null;
		try {
			mode = mPageList.get(num - 1).getMode();
		} catch (IndexOutOfBoundsException e) {
			Log.e(Tag, "", e);
		}
		return mode;
	}
}
