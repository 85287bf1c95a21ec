/*
 * Shows a converted doc file in a RootView, moving each converter event onto the main thread with
 * a Handler. The first progress part loads the output directory as a file URL and sets mIsShow.
 * Later parts and the final success only refresh that view. If no part ran first, success loads
 * the returned HTML string instead. An exception while rendering goes to onConvertFail, which
 * clears tabs and shows the error view.
 */
package com.nd.browser.officereader.callback;

import android.os.Handler;
import android.os.Looper;

import com.nd.browser.officereader.Utils;
import com.nd.browser.officereader.ui.RootView;

import java.util.List;

public class DocCallback implements IConvertCallback{
	private RootView mRootview;
	private String mType;
	/**
	 * After construction it is read and written only inside runnables on the main looper, so each
	 * check sees the effect of runnables posted earlier.
	 */
	private boolean mIsShow;
	
	public DocCallback(RootView aRootview){
		mRootview = aRootview;
		mType = "doc";
		mIsShow = false;
	}
	
	@Override
	public void onConvertSuccess(final String htmlString) {
		Handler handler = new Handler(Looper.getMainLooper());
		// Because of the one-second delay, success runs after any part-0 runnable posted just
		// before it, so mIsShow is already true by then.
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				try{
					if(mIsShow){
						mRootview.updateContent(null);
					}else{
						mRootview.setTab(null, null);
						mRootview.removeLoading();
						mRootview.loadHtml(htmlString);
					}
				}catch(Exception e){
					e.printStackTrace();
					onConvertFail(e.toString());
				}
			}
		}, 1000);
	}

	@Override
	public void onPartComplete(final int completeIndex, int totalIndex) {
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				try{
					if(completeIndex == 0){
						mRootview.setTab(null, null);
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
	public void onReuse(List<String> sheetNames) {}

	@Override
	public void onTabParsed(List<String> sheetNames) {}

    @Override
    public void onSheetRowComplete(int sheetIndex, String htmlString, int rowIndex) {

    }

}
