/*
 * Displays document pages rendered as HTML in a main WebView, with a horizontal strip of sheet
 * tabs above and a second, hidden WebView that takes over whenever a link in the page is followed.
 * Sheet-conversion callbacks load sheet 0's HTML file the first time it is ready, reload it on
 * later updates, and only activate the tabs of other sheets. Touches on the main view are watched
 * without being consumed: a quick tap on plain page area toggles the display mode, and a drag
 * hides the panel. The back key walks the link view's history and then returns to the main page;
 * misLoad and mClearLinkHistory carry state between these callbacks.
 */
package com.nd.browser.officereader.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;

import com.nd.browser.officereader.R;
import com.nd.browser.officereader.Utils;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class WordExcelRootView extends RootView {
	private WebView mContentWebview;
	private ExcelTab mTabContainer;
	private WebView mHyperLinkWebview;
	// Set when a new link session starts, so the link view drops the earlier session's history.
	private boolean mClearLinkHistory;
	//标志是否加载过webview
	private boolean misLoad;
	private HorizontalScrollView mTabScroll;
	public WordExcelRootView(Context context, Intent aIntent) {
		super(context, aIntent);
		// Boolean.FALSE unboxes to false, so this body never runs; it only makes the class refer
		// to Hack.
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * Builds both WebViews with the same zoom settings and adds them to the same FrameLayout, so
	 * only visibility decides which one is shown.
	 */
	@Override
	public void setContentView() {
		mContentWebview = new WebView(getContext());
		WebSettings s = mContentWebview.getSettings();
		s.setJavaScriptEnabled(true);
		s.setSupportZoom(true);
		// Wide viewport plus overview mode opens a page scaled to fit the screen width, and
		// built-in zoom without display controls allows pinch zoom with no on-screen buttons.
		s.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		s.setUseWideViewPort(true);
		s.setLoadWithOverviewMode(true);
		s.setDisplayZoomControls(false);
		s.setBuiltInZoomControls(true);
		mContentWebview.setWebViewClient(new myClient());
		mContentWebview.setOnTouchListener(new View.OnTouchListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public boolean onTouch(View touchedView, MotionEvent event) {
				// Returning false at the end lets the WebView still scroll and zoom; this listener
				// only records press data and reacts to taps.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					mLastPoint.set((int)event.getX(), (int)event.getY());
					mLastPresstime = System.currentTimeMillis();
					break;
				case MotionEvent.ACTION_UP:
					if (computeMovingDistance(mLastPoint, new Point((int)event.getX(), (int)event.getY())) < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
						long current = System.currentTimeMillis();
						// A tap must last under 300 ms and come more than 500 ms after the last
						// handled tap; for example, a press at 1000 and lift at 1200 counts, but
						// not if the previous handled lift was at 900, since 1200 - 900 = 300.
						if (current - mLastPresstime < 300
								&& current - mLastActionUpTime > 500) {
							mLastActionUpTime = current;
							WebView view = (WebView) touchedView;
							WebView.HitTestResult type = view.getHitTestResult();
							if (type != null) {
								Log.d("soar", "type: " + type.getType());
								// UNKNOWN_TYPE means the tap hit no link or image, so only taps on
								// plain content toggle the display mode.
								switch (type.getType()) {
								case WebView.HitTestResult.UNKNOWN_TYPE:
									toggleDisplayMode();
									break;
								default:
									break;
								}
							}
						}
						break;
					}
					// Reached only when the lift moved at least the scaled touch slop, so it
					// treats the gesture as a drag.
					if (computeMovingDistance(mLastPoint, new Point((int)event.getX(), (int)event.getY())) >= ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
						hidePanel();
					}
					break;
				}
				/* 把非单击事件分发给WebView */
				return false;
			}

		});
		// 额外为link的显示添加的页面，不会添加到按钮序列里面
		FrameLayout framelayout=(FrameLayout) findViewById(R.id.documentContent);
		framelayout.addView(mContentWebview);
		// Link view: starts hidden and is only shown by myClient, so links never load in the main
		// view.
		mHyperLinkWebview = new WebView(getContext());
		mHyperLinkWebview.setWebViewClient(new WebViewClient(){
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			// Loading the URL here and returning true keeps every further navigation inside the
			// link view.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url){
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Clearing history once the first page of a new link session finishes means that
				// page becomes the oldest entry, so back from it closes the link view instead of
				// returning to an earlier session.
				if (mClearLinkHistory) {
					mClearLinkHistory = false;
					view.clearHistory();
				}
			}
		});
		s = mHyperLinkWebview.getSettings();
		s.setJavaScriptEnabled(true);
		s.setSupportZoom(true);
		s.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		s.setUseWideViewPort(true);
		s.setLoadWithOverviewMode(true);
		s.setDisplayZoomControls(false);
		s.setBuiltInZoomControls(true);
		mHyperLinkWebview.setVisibility(View.GONE);
		framelayout.addView(mHyperLinkWebview);
		mTabContainer = new ExcelTab(getContext());
		mTabScroll = (HorizontalScrollView) findViewById(R.id.tabScroll);
		mTabScroll.addView(mTabContainer);
	}

	/**
	 * aParam must be a String URL, or the cast throws ClassCastException.
	 */
	@Override
	public void loadContent(Object aParam) throws Exception {
		mContentWebview.loadUrl((String) aParam);
	}

	@Override
	public void loadHtml(String aHtmlString) throws Exception {
		mContentWebview.loadDataWithBaseURL(null, aHtmlString, "text/html", "utf-8",
				null);
	}

	@Override
	public void setTab(List<String> aTabs, ITabClickListener aListener) {
		// A null list hides the tab strip; a non-null list fills it but does not make it visible.
		if (aTabs == null) {
			showTab(false);
		}else{
			mTabContainer.setTabs(aTabs, aListener);
		}
	}
	public void showTab(boolean isShow){
		mTabScroll.setBackgroundColor(Color.TRANSPARENT);
		mTabScroll.setVisibility(isShow?View.VISIBLE:View.GONE);
	}

	@Override
	public void activeTab(int aTabIndex,boolean needselect) {
		mTabContainer.activateTab(aTabIndex,needselect);
	}

	@Override
	public void updateContent(Object aParam) {
		// aParam is ignored; the page already loaded is reloaded from its URL, picking up a
		// rewritten HTML file.
		mContentWebview.reload();
	}

	@Override
	public void onSheetComplete(int aCompleteIndex, int aTotalIndex) throws Exception {
		// Only sheet 0 loads content: its first completion loads its file, selects its tab,
		// removes the loading view and sets misLoad, while later completions reload it; other
		// sheets only get their tab activated without selection.
		if (aCompleteIndex == 0) {
			if(!misLoad){
				loadContent("file://" + Utils.getHtmlpathbyIndex(aCompleteIndex));
				activeTab(aCompleteIndex,true);
				removeLoading();
				misLoad=true;
			}else{
				updateContent(null);
			}
		}else {
			activeTab(aCompleteIndex,false);
		}
	}

	@Override
	public void onSheetRowComplete(int aCompleteIndex) throws Exception {
		// The index here is one-based: aCompleteIndex 1 gives sheet 0, which loads or reloads as
		// above, while for example 3 gives 2 and does nothing.
		int aIndex=aCompleteIndex-1;
		if (aIndex == 0) {
			if(!misLoad){
				loadContent("file://" + Utils.getHtmlpathbyIndex(aIndex));
				activeTab(aIndex,true);
				removeLoading();
				misLoad=true;
			}else
				updateContent(null);
		}
	}

	@Override
	public void onReuse(List<String> aTabs, ITabClickListener aListener) throws Exception {
		// Selects tab 0 and loads sheet 0's file, activates every other tab unselected, then
		// removes the loading view.
		setTab(aTabs, aListener);
		for (int i = 0; i < aTabs.size(); i++) {
			if (i == 0) {
				activeTab(i,true);
				loadContent("file://" + Utils.getHtmlpathbyIndex(i));
			} else {
				activeTab(i,false);
			}
		}
		removeLoading();
	}

	/* 屏蔽物理按键，处理网页跳转相关逻辑 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		boolean isInterupted = false;
		if (mHyperLinkWebview.getVisibility() == View.VISIBLE) {
			if (mHyperLinkWebview.canGoBack()) {
				mHyperLinkWebview.goBack();
			}else{
				mHyperLinkWebview.setVisibility(View.GONE);
				mContentWebview.setVisibility(View.VISIBLE);
			}
			isInterupted = true;
		}

		return isInterupted;
	}

	/* 跳转到www页面拦截逻辑 */
	private class myClient extends WebViewClient {

		private myClient() {
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		/**
		 * Each link navigation from the main view is moved to the link view, which starts a new
		 * session so its earlier history is dropped on the first finished page.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Log.d("soar", "hlink load: " + url);
			mClearLinkHistory = true;
			mHyperLinkWebview.loadUrl(url);
			mHyperLinkWebview.setVisibility(View.VISIBLE);
			mContentWebview.setVisibility(View.GONE);
			return true;
		}

	}

}
