/*
 * Shows a converted ppt file in a RootView only once conversion succeeds; the progress and sheet
 * events are no-ops. Success waits one second on the main looper. It then clears tabs, loads the
 * output directory as a file URL, removes the loading view and refreshes.
 */
package com.nd.browser.officereader.callback;

import android.os.Handler;
import android.os.Looper;

import com.nd.browser.officereader.Utils;
import com.nd.browser.officereader.ui.RootView;

import java.util.List;

public class PPTCallback implements IConvertCallback{
	private RootView mRootview;
	private String mType;
	private long mLastShowtime;


	public PPTCallback(RootView aRootview){
		mRootview = aRootview;
		mType = "ppt";
	}

	@Override
	public void onConvertSuccess(String htmlString) {
		Handler handler = new Handler(Looper.getMainLooper());
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				try{
					mRootview.setTab(null, null);
					mRootview.loadContent("file://" + Utils.getOutputDir(mType));
					mRootview.removeLoading();
					mRootview.updateContent(null);
				}catch(Exception e){
					// A rendering failure goes to onConvertFail, which posts its own runnable to
					// clear tabs and show the error view.
					onConvertFail(e.toString());
				}
			}
		}, 1000);
	}

	@Override
	public void onPartComplete(int completeIndex, int totalIndex) {}
	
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
	public void onReuse(List<String> sheetNames) {}

	@Override
	public void onTabParsed(List<String> sheetNames) {}

    @Override
    public void onSheetRowComplete(int sheetIndex, String htmlString, int rowIndex) {
    }



}
