/*
 * Shows a converted xls workbook in a RootView with one tab per sheet, running each event on the
 * main thread. onTabParsed builds the tab strip. The first progress part loads the output
 * directory and sets mIsShow, and later parts or success refresh it. Switching tabs reloads no
 * file: it runs the page's onTabClick JavaScript with the shown and hidden sheet names.
 */
package com.nd.browser.officereader.callback;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.nd.browser.officereader.Utils;
import com.nd.browser.officereader.ui.ITabClickListener;
import com.nd.browser.officereader.ui.RootView;

import java.util.List;

public class ExcelCallback implements IConvertCallback {
	private RootView mRootview;
	private String mType;
	private boolean mIsShow;


	public ExcelCallback(RootView aRootview){
		mRootview = aRootview;
		mType = "xls";
		mIsShow = false;
	}

	@Override
	public void onConvertSuccess(final String htmlString) {
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {

			@Override
			public void run() {
				try{
					if(mIsShow){
						mRootview.updateContent(null);
					}else{
						mRootview.removeLoading();
						// Reached only when no part-0 runnable has run; the first tab is activated
						// before the output directory loads.
						mRootview.activeTab(0, true);
						mRootview.loadContent("file://" + Utils.getOutputDir(mType));
					}
				}catch(Exception e){
					e.printStackTrace();
					onConvertFail(e.toString());
				}
			}
		});
	}

	@Override
	public void onPartComplete(final int completeIndex, final int totalIndex) {
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {

			@Override
			public void run() {
				try{
					if(completeIndex == 0){
						mRootview.removeLoading();
						mRootview.loadContent("file://" + Utils.getOutputDir(mType));
						mIsShow = true;
					}else{
						mRootview.updateContent(null);
					}
				}catch(Exception e){
					e.printStackTrace();
					onConvertFail(e.toString());
				}
			}
		});
	}
	
	@Override
	public void onPartComplete(int completeIndex, int totalIndex, String imagePath) {}

	@Override
	public void onConvertFail(String reason) {
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {

			@Override
			public void run() {
				mRootview.setTab(null, null);
				mRootview.displayError();
			}
		});
	}


	@Override
	public void onReuse(List<String> sheetNames) {

	}

	@Override
	public void onTabParsed(final List<String> sheetNames) {
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {

			@Override
			public void run() {
				mRootview.setTab(sheetNames, new ITabClickListener() {

					@Override
					public void onClick(String hidingname, String showingname, int showIndex) {
						try{
							// Names are escaped so that a quote inside a sheet name cannot end the
							// single-quoted JavaScript argument early.
							String js = "javascript:onTabClick('" + escapeJs(showingname) + "', '" + escapeJs(hidingname) + "')";
							Log.d("soar", "load js: " + js);
							mRootview.loadContent(js);
						}catch(Exception e){
							e.printStackTrace();
						}
					}
				});
			}
		});
	}

	// escape a sheet name for use inside a single-quoted JavaScript string
	private static String escapeJs(String value) {
		if(value == null){
			return null;
		}
		// Backslashes are escaped first, because escaping quotes first would let the second pass
		// double the backslash just added. Example: Bob's becomes Bob\'s and a\b becomes a\\b. A
		// null name stays null and is concatenated as the word null.
		return value.replace("\\", "\\\\").replace("'", "\\'");
	}

    @Override
    public void onSheetRowComplete(int sheetIndex, String htmlString, int rowIndex) {

    }
}
