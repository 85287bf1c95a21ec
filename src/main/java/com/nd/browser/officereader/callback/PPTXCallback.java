/*
 * Shows a converted pptx file in a RootView once conversion succeeds; every progress and sheet
 * event is a no-op. Success posts to the main looper without delay, removes loading, clears tabs,
 * loads the output directory as a file URL and refreshes. Failures clear tabs and show the error
 * view.
 */
package com.nd.browser.officereader.callback;

import android.os.Handler;
import android.os.Looper;

import com.nd.browser.officereader.Utils;
import com.nd.browser.officereader.ui.RootView;

import java.util.List;

public class PPTXCallback implements IConvertCallback{
	private RootView mRootview;
	private String mType;


	public PPTXCallback(RootView aRootview){
		mRootview = aRootview;
		mType = "pptx";
	}

	@Override
	public void onConvertSuccess(String htmlString) {
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {

			@Override
			public void run() {
				try{
					mRootview.removeLoading();
					mRootview.setTab(null, null);
					// The literal "pptx" equals the mType value set in the constructor, so this
					// makes the same Utils lookup.
					mRootview.loadContent("file://" + Utils.getOutputDir("pptx"));
					mRootview.updateContent(null);
				}catch(Exception e){
					onConvertFail(e.toString());
				}
			}
		});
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
